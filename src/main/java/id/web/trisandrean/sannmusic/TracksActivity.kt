/*
 * Shows one playlist's tracks, loaded from ApiClient by the id passed in the launching intent,
 * beneath a hero header in a single list built with ConcatAdapter. The header first shows a
 * loading label and is refreshed with the playlist name and track count once the request succeeds.
 * Tapping a track, or the header's play or shuffle actions, hands the loaded list to
 * PlayerController as the queue. A player listener is attached only between onStart and onStop, so
 * the now-playing highlight is updated while the screen is visible.
 */
package id.web.trisandrean.sannmusic

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityTracksBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.HeroAdapter
import id.web.trisandrean.sannmusic.ui.LibraryHero
import id.web.trisandrean.sannmusic.ui.TrackAdapter
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * A single playlist's tracks with a hero header (name, cover, track count, play /
 * shuffle / back). Tapping a track starts the playlist as the playback queue.
 */
class TracksActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTracksBinding
    private lateinit var tracks: TrackAdapter

    /**
     * Stays empty until the request succeeds, so play, shuffle and track taps before then queue
     * nothing.
     */
    private var items: List<Track> = emptyList()
    private var playlistName: String = ""

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = refreshAccent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivityTracksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.list.padForSystemBars(true, true)

        // Without a playlist id there is nothing to load, so the activity closes and onCreate
        // stops before any adapter is assigned.
        val playlistId = intent.getStringExtra(EXTRA_PLAYLIST_ID) ?: run { finish(); return }
        playlistName = intent.getStringExtra(EXTRA_PLAYLIST_NAME).orEmpty()

        val hero = HeroAdapter(onPlay = { playQueue(shuffle = false) }, onShuffle = { playQueue(shuffle = true) }, onBack = { finish() })
        // The final false is passed until tracks arrive; afterwards it is whether the playlist has
        // any tracks.
        hero.submit(LibraryHero(getString(R.string.overline_playlist), playlistName, getString(R.string.loading), coverUrl, false))
        // The lambda reads items when tapped, so it sees the loaded list rather than the empty one
        // passed here.
        tracks = TrackAdapter(items) { index -> PlayerController.playQueue(items, index, playlistName) }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = ConcatAdapter(hero, tracks)

        ApiClient.playlist(playlistId, object : ApiClient.Callback<ApiClient.PlaylistPage> {
            override fun onSuccess(value: ApiClient.PlaylistPage) {
                binding.progress.visibility = View.GONE
                items = value.tracks
                // The header shows the server's name, but queues are still labelled with the
                // intent's playlistName.
                hero.submit(LibraryHero(getString(R.string.overline_playlist), value.name, trackCountLabel(value.tracks.size), coverUrl, value.tracks.isNotEmpty()))
                tracks.submit(value.tracks)
                binding.empty.visibility = if (value.tracks.isEmpty()) View.VISIBLE else View.GONE
            }

            // On failure the header keeps its loading label and the list stays empty.
            override fun onError(error: Exception) {
                binding.progress.visibility = View.GONE
                Toast.makeText(this@TracksActivity, error.message ?: getString(R.string.error_generic), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        // Refreshes right away because tracks may have changed while the listener was detached.
        refreshAccent()
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
    }

    private fun refreshAccent() {
        // Guards the case where onCreate returned before tracks was assigned.
        if (::tracks.isInitialized) tracks.refreshNowPlaying()
    }

    private fun playQueue(shuffle: Boolean) {
        if (items.isEmpty()) return
        // Shuffling reorders a copy and starts from its first entry; items keeps its order.
        PlayerController.playQueue(if (shuffle) items.shuffled() else items, 0, playlistName)
    }

    /**
     * A count of 1 uses the singular string; any other count, such as 0 or 12, is formatted into
     * the plural string.
     */
    private fun trackCountLabel(count: Int): String =
        if (count == 1) getString(R.string.track_count_one) else getString(R.string.track_count, count)

    /**
     * Re-read from the intent on each access; null when no cover was passed.
     */
    private val coverUrl: String? get() = intent.getStringExtra(EXTRA_PLAYLIST_COVER)

    companion object {
        const val EXTRA_PLAYLIST_ID = "playlist_id"
        const val EXTRA_PLAYLIST_NAME = "playlist_name"
        const val EXTRA_PLAYLIST_COVER = "playlist_cover"
    }
}
