package id.web.trisandrean.sannmusic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentLibraryBinding
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls

/**
 * LibraryFragment — folder browser that picks its layout from the path:
 *  - At the bucket root: a grid of folder cards
 *  - Inside a folder: a hero header + track list
 *
 * Pin it to a bucket with withBucket, or open a specific folder with openDir.
 */
class LibraryFragment : Fragment() {

    /** Bucket this tab pins to, or "" for a free-browse root. */
    private val bucket: String get() = arguments?.getString(ARG_BUCKET) ?: ""
    /** Scope a navigation path to this tab's start. Non-root paths are
     *  already inside the bucket; the root opens the bucket itself. */
    private fun scopedDir(dir: String) = dir.ifEmpty { bucket }
    /** Pin this fragment to a bucket root; leave empty to browse all buckets. */
    fun withBucket(name: String) = apply { arguments = Bundle().apply { putString(ARG_BUCKET, name) } }
    /** Reset a pinned tab to its bucket root after navigating into it. */
    fun resetToRoot() { if (currentDir != bucket) load("") }

    private var _binding: FragmentLibraryBinding? = null
    private var currentDir: String = ""
    /** Items of the folder currently shown — the source of the play queue. */
    private var items: List<LibraryItem> = emptyList()


    private val folderAdapter = FolderCardAdapter { open(it) }
    private val libraryAdapter = LibraryAdapter(
        onItem = { open(it) },
        onPlay = { playFolder(false) },
        onShuffle = { playFolder(true) },
        onBack = { goUp() },
        onSave = { saveCurrentFolder() },
    )

    // Refresh the now-playing state when the current track changes.
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
            libraryAdapter.refreshNowPlaying()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentLibraryBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(currentDir)
    }

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        OfflineManager.addListener(offlineListener)
    }
    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        OfflineManager.removeListener(offlineListener)
    }
    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    /** Open a specific folder. */
    fun openDir(path: String) {
        // If the view isn't created yet, just remember the target; we'll
        // load it once onViewCreated runs. Otherwise load immediately.
        if (_binding == null) currentDir = path else load(path)
    }

    private fun load(dir: String) {
        val binding = _binding ?: return
        binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        if (scopedDir(dir).isEmpty()) binding.list.visibility = View.GONE
        ApiClient.library(scopedDir(dir), object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                val b = _binding ?: return
                b.progress.visibility = View.GONE
                b.list.visibility = View.VISIBLE
                currentDir = value.path
                items = value.items
                bind(value.path)
                b.empty.visibility =
                    if (value.path == bucket && visibleItems(value.path).isEmpty()) View.VISIBLE else View.GONE
            }
            override fun onError(error: Exception) {
                val b = _binding ?: return
                b.progress.visibility = View.GONE
                b.list.visibility = View.VISIBLE
                Toast.makeText(requireContext(), error.message ?: getString(R.string.error_generic), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun bind(path: String) {
        val b = _binding ?: return
        if (path == bucket) {
            b.list.layoutManager = GridLayoutManager(requireContext(), GRID_COLUMNS)
            b.list.adapter = folderAdapter
            folderAdapter.submit(items.filter { it.isDir })
        } else {
            b.list.layoutManager = LinearLayoutManager(requireContext())
            b.list.adapter = libraryAdapter
            libraryAdapter.submit(heroFor(path), items)
        }
    }

    /** Display items for a path (mirrors what bind() renders). */
    private fun visibleItems(path: String): List<LibraryItem> =
        if (path == bucket) items.filter { it.isDir } else items

    /** Hero-card content for an open folder: the meta line is the track or item count. */
    private fun heroFor(path: String): LibraryHero {
        val audio = audioIn(items)
        val meta = when {
            audio.size == 1 -> getString(R.string.track_count_one)
            audio.isNotEmpty() -> getString(R.string.track_count, audio.size)
            else -> getString(R.string.item_count, items.size)
        }
        return LibraryHero(
            overline = getString(R.string.overline_folder),
            title = path.trimEnd(*charArrayOf()).substringAfterLast('/'),
            meta = meta,
            coverUrl = Urls.coverUrl(path),
            playable = audio.isNotEmpty(),
            // only folders holding tracks can be saved
            savePath = path.takeIf { audio.isNotEmpty() },
            showBack = path != bucket,
        )
    }

    private fun audioIn(source: List<LibraryItem>) =
        source.mapNotNull { it.track }

    /** Save the current folder's tracks for offline playback. */
    private fun saveCurrentFolder() {
        val audio = audioIn(items)
        if (audio.isEmpty() || OfflineManager.isSaving(currentDir)) return
        if (MediaCache.get() == null) { toast(getString(R.string.offline_unavailable)); return }
        OfflineManager.save(requireContext(), currentDir, audio)
    }

    /** Toast helper, safe only when the fragment is attached. */
    private fun toast(message: String) {
        val ctx = context ?: return
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }

    /** Report failed saves and refresh the list when the open folder's offline state changes. */
    private val offlineListener = object : OfflineManager.Listener {
        override fun onOfflineChanged(path: String, failed: Boolean) {
            if (failed) {
                toast(getString(if (MediaCache.get() == null) R.string.offline_unavailable else R.string.save_failed))
            } else if (path == currentDir) libraryAdapter.refreshNowPlaying()
        }
    }

    private fun open(item: LibraryItem) {
        if (item.isDir) {
            load(item.path)
        } else {
            // Queue every track and start at the tapped one.
            // The queue label is the open folder's name.
            val audio = audioIn(items)
            val start = audio.indexOfFirst { it.path == item.path }.coerceAtLeast(0)
            PlayerController.playQueue(audio, start, folderName())
        }
    }

    /** Play the open folder's tracks, optionally shuffled. */
    private fun playFolder(shuffled: Boolean) {
        val audio = audioIn(items)
        if (audio.isEmpty()) return
        val queue = if (shuffled) audio.shuffled() else audio
        PlayerController.playQueue(queue, 0, folderName())
    }

    /** Navigate up one level. */
    private fun goUp() {
        load(currentDir.trimEnd(*charArrayOf()).substringBeforeLast('/', "").trimEnd(*charArrayOf()))
    }

    /** Display name of the currently open folder. */
    private fun folderName(): String =
        currentDir.trimEnd(*charArrayOf()).substringAfterLast('/')

    private companion object {
        const val ARG_BUCKET = "bucket"
        const val GRID_COLUMNS = 2
    }
}
