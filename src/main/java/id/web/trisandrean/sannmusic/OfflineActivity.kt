/*
 * Lists the saved offline albums and lets the user play or delete them. Taps from the adapter go
 * to play, which queues an album's tracks from the first, or to confirmRemove, which asks first,
 * then removes the album through OfflineManager and reloads. The list is re-read from OfflineStore
 * on every onResume. Between onStart and onStop a player listener refreshes the now-playing
 * highlight when the track changes.
 */
package id.web.trisandrean.sannmusic

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.data.OfflineAlbum
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.databinding.ActivityOfflineBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.OfflineAdapter
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * Daftar album OFFLINE yang tersimpan. Akses: menu overflow MainActivity → Offline.
 */
class OfflineActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOfflineBinding

    /**
     * The adapter exists before onCreate runs, but its callbacks only fire from list taps, and by
     * then binding is set.
     */
    private val adapter = OfflineAdapter(
        onPlay = { play(it) },
        onRemove = { confirmRemove(it) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivityOfflineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.offlineRoot.padForSystemBars(top = true, bottom = true) // edge-to-edge

        binding.back.setOnClickListener { finish() }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        showSaved()   // muat ulang daftar tiap kali layar kembali aktif
    }

    override fun onStart() {
        super.onStart(); PlayerController.addListener(playerListener)
    }
    /**
     * Pairs with the add in onStart, so the adapter is only refreshed while the screen is visible.
     */
    override fun onStop() {
        super.onStop(); PlayerController.removeListener(playerListener)
    }

    private fun showSaved() {
        val albums = OfflineStore.load(this)
        adapter.submit(albums)
        // The empty view shows only when the store returns no albums at all.
        binding.empty.visibility = if (albums.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun play(album: OfflineAlbum) {
        // An album with no tracks is ignored, so playQueue never gets start index 0 into an empty
        // list.
        if (album.tracks.isEmpty()) return
        PlayerController.playQueue(album.tracks, 0, album.title)
    }

    private fun confirmRemove(album: OfflineAlbum) {
        AlertDialog.Builder(this)
            .setTitle(R.string.offline_remove_title)
            .setMessage(getString(R.string.offline_remove_message, album.title))
            .setPositiveButton(R.string.delete) { _, _ ->
                OfflineManager.remove(this, album.path); showSaved()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Perbarui sorotan lagu yang sedang diputar saat item pemutar berganti. */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter.refreshNowPlaying()
        }
    }
}
