/*
 * Builds the home screen from three asynchronous loads (recently played tracks, playlists and a
 * library listing), each kept in a nullable field and shown together once all three have answered.
 * load starts the requests when the view is created. Every callback, success or error, writes its
 * field (errors as empty lists) and then calls render. render returns early until all three fields
 * are set, then rebuilds every section and hands them to HomeAdapter. Taps come back through
 * openEntry and openLink, which open a folder or tab on MainActivity, start TracksActivity for a
 * playlist, or give PlayerController a queue.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.MainActivity
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.TracksActivity
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentHomeBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls

/** Home dashboard: recently played, top playlists, folder chips, recently added. */
class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws when _binding is null, so code that can run after onDestroyView must check _binding
     * itself, as render does.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: HomeAdapter

    /**
     * Null means that request has not answered yet, while an empty list means it answered with
     * nothing or failed; render relies on this to tell waiting apart from empty.
     */
    private var recent: List<Track>? = null
    private var playlists: List<Playlist>? = null
    private var rootItems: List<LibraryItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Entry taps and section-header links from the adapter are routed back into openEntry and
        // openLink.
        adapter = HomeAdapter(::openEntry, ::openLink)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // The data fields are not cleared here, so values from an earlier view stay in place until
        // the new answers replace them.
        load()
    }

    private fun load() {
        // The requests are not chained; whichever answers last lets render pass its null checks.
        ApiClient.recent(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) {
                recent = value; render()
            }
            override fun onError(error: Exception) {
                recent = emptyList(); render()
            }
        })
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) {
                playlists = value; render()
            }
            override fun onError(error: Exception) {
                playlists = emptyList(); render()
            }
        })
        loadRecentlyAdded()
    }

    /** Recently added items, sorted by mtime. Prefer the Artists/Albums
     *  buckets; fall back to a root scan for library layouts without them. */
    private fun loadRecentlyAdded() {
        // The empty path lists the library root.
        ApiClient.library("", object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                // For example, a root holding the folders Artists, Albums and Misc yields the
                // Artists and Albums buckets; a root with neither uses its own items directly.
                val buckets = value.items
                    .filter { it.isDir && it.name in RECENT_BUCKETS }
                if (buckets.isEmpty()) {
                    rootItems = value.items
                    render()
                } else {
                    mergeBuckets(buckets.map { it.path })
                }
            }
            override fun onError(error: Exception) {
                rootItems = emptyList(); render()
            }
        })
    }

    private fun mergeBuckets(paths: List<String>) {
        val merged = mutableListOf<LibraryItem>()
        // Counts listings still outstanding; the answer that brings it to zero, success or error,
        // publishes whatever has been merged so far.
        var remaining = paths.size
        for (path in paths) {
            ApiClient.library(path, object : ApiClient.Callback<ApiClient.LibraryPage> {
                override fun onSuccess(value: ApiClient.LibraryPage) {
                    merged += value.items
                    if (--remaining == 0) { rootItems = merged; render() }
                }
                override fun onError(error: Exception) {
                    // A failed bucket adds nothing, so with two buckets and one failure only the
                    // other bucket's items are shown.
                    if (--remaining == 0) { rootItems = merged; render() }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped; callbacks that arrive later find
        // _binding null and render stops.
        binding.list.adapter = null
        _binding = null
    }

    private fun render() {
        // Each callback calls render, so it returns here until all three loads have answered, and
        // every later call rebuilds all sections from scratch.
        val recentList = recent ?: return
        val playlistList = playlists ?: return
        val root = rootItems ?: return
        if (_binding == null) return
        // context is null once the fragment is detached.
        val ctx = context ?: return

        val sections = mutableListOf<HomeSection>()
        if (recentList.isNotEmpty()) {
            sections += HomeSection(
                getString(R.string.home_recently_played),
                recentList.take(MAX_RECENT).map { t ->
                    HomeEntry(
                        kind = HomeEntry.Kind.RECENT,
                        value = t.path,
                        title = t.title,
                        subtitle = t.artist,
                        coverUrl = Urls.coverUrl(t.path),
                    )
                },
            )
        }
        if (playlistList.isNotEmpty()) {
            sections += HomeSection(
                getString(R.string.home_playlists),
                playlistList.take(MAX_PLAYLISTS).map { p ->
                    HomeEntry(
                        kind = HomeEntry.Kind.PLAYLIST,
                        value = p.id,
                        title = p.name,
                        subtitle = ctx.getString(R.string.track_count, p.trackCount),
                        coverUrl = p.coverUrl,
                        coverPlaceholder = R.drawable.bg_note_placeholder,
                    )
                },
                link = HomeSection.Link.PLAYLISTS,
            )
        }
        // Folder chips come only from the recently played tracks, not from the library listing.
        val folders = recentFolderCounts(recentList)
        if (folders.isNotEmpty()) {
            sections += HomeSection(
                getString(R.string.home_recent_folders),
                folders.take(MAX_FOLDERS).map { (path, count) ->
                    HomeEntry(
                        kind = HomeEntry.Kind.FOLDER_CHIP,
                        value = path,
                        title = path.substringAfterLast('/'),
                        subtitle = ctx.getString(R.string.track_count, count),
                    )
                },
                link = HomeSection.Link.FOLDERS,
            )
        }
        // Items without an mtime are dropped; the rest are sorted newest first and capped at
        // MAX_ADDED. A directory is titled by its name, and a file by its track title or, failing
        // that, its file name without the extension.
        val added = root.filter { it.mtime != null }
            .sortedByDescending { it.mtime }
            .take(MAX_ADDED)
        // One dated item alone produces no recently added section.
        if (added.size >= 2) {
            sections += HomeSection(
                getString(R.string.home_recently_added),
                added.map { item ->
                    HomeEntry(
                        kind = HomeEntry.Kind.ADDED,
                        value = item.path,
                        title = if (item.isDir) item.name
                        else (item.track?.title
                            ?: item.name.substringBeforeLast('.')),
                        coverUrl = Urls.coverUrl(item.path),
                        isDir = item.isDir,
                    )
                },
            )
        }

        binding.progress.visibility = View.GONE
        // The welcome view appears only when no section qualified, for example when every load
        // came back empty.
        binding.welcome.visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
        adapter.submit(sections)
    }

    /** Distinct parent folders of recently played tracks, most frequent first. */
    private fun recentFolderCounts(tracks: List<Track>): List<Pair<String, Int>> =
        tracks.map { it.path.substringBeforeLast('/', "") }
            .filter { it.isNotEmpty() }
            .groupingBy { it }
            .eachCount()
            .entries
            .sortedByDescending { it.value }
            .map { it.key to it.value }

    /**
     * RECENT entries and ADDED files both start playback; folder entries need the host to be
     * MainActivity and otherwise do nothing.
     */
    private fun openEntry(entry: HomeEntry) {
        when (entry.kind) {
            HomeEntry.Kind.FOLDER_CHIP ->
                (activity as? MainActivity)?.openFolder(entry.value)
            HomeEntry.Kind.PLAYLIST -> openPlaylist(entry.value)
            HomeEntry.Kind.ADDED -> {
                if (entry.isDir) {
                    (activity as? MainActivity)?.openFolder(entry.value)
                } else {
                    playFromFolder(entry.value)
                }
            }
            HomeEntry.Kind.RECENT -> playFromFolder(entry.value)
        }
    }

    private fun openLink(link: HomeSection.Link) {
        // Links are ignored when the host activity is not MainActivity.
        val main = activity as? MainActivity ?: return
        when (link) {
            HomeSection.Link.PLAYLISTS -> main.openTab(R.id.nav_playlists)
            HomeSection.Link.FOLDERS -> main.openTab(R.id.nav_folders)
        }
    }

    private fun openPlaylist(playlistId: String) {
        // The id is looked up in the loaded playlists; if it is not found, nothing opens.
        val playlist = playlists?.firstOrNull { it.id == playlistId } ?: return
        startActivity(
            Intent(requireContext(), TracksActivity::class.java)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_ID, playlist.id)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_NAME, playlist.name)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_COVER, playlist.coverUrl)
        )
    }

    private fun playFromFolder(trackPath: String) {
        // Queue is the containing folder, starting at the tapped track.
        val track = recent?.firstOrNull { it.path == trackPath }
        // For example, "Artists/X/song.mp3" gives "Artists/X", while a path with no slash gives
        // the empty string, which lists the library root.
        val folder = trackPath.substringBeforeLast('/', "")
        // Labels are read now: the fragment may be detached when the listing answers.
        val recentLabel = getString(R.string.home_recently_played)
        val folderLabel = folderName(folder)
        ApiClient.library(folder, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                val tracks = value.items.mapNotNull { it.track }
                // indexOfFirst gives -1 when the tapped track is missing from the listing; it is
                // raised to 0 below, so the queue then starts at the folder's first track.
                val idx = tracks.indexOfFirst { it.path == trackPath }
                // With an empty listing, or on error, the fallback is a one-track queue, but only
                // if the path was found in the recently played list; an added file that is not
                // there plays nothing.
                if (tracks.isEmpty()) {
                    track?.let {
                        PlayerController.playQueue(
                            listOf(it), 0, recentLabel
                        )
                    }
                } else {
                    PlayerController.playQueue(tracks, idx.coerceAtLeast(0), folderLabel)
                }
            }
            override fun onError(error: Exception) {
                track?.let {
                    PlayerController.playQueue(
                        listOf(it), 0, recentLabel
                    )
                }
            }
        })
    }

    /**
     * For example, "Artists/X" gives "X", and the root path "" gives the recently played label.
     */
    private fun folderName(path: String): String =
        path.substringAfterLast('/').ifEmpty { getString(R.string.home_recently_played) }

    /**
     * Caps on how many entries each section shows.
     */
    private companion object {
        /** Top-level library folders merged for the recently added section. */
        val RECENT_BUCKETS = setOf("Artists", "Albums")
        const val MAX_RECENT = 20
        const val MAX_PLAYLISTS = 6
        const val MAX_FOLDERS = 8
        const val MAX_ADDED = 12
    }
}
