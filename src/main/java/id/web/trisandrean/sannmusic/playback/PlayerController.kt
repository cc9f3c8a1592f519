package id.web.trisandrean.sannmusic.playback

import android.content.ComponentName
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.data.toMediaItem

/**
 * App-wide accessor for the playing queue: connects a [MediaController] to
 * [PlaybackService] (which keeps playing after the PlayerActivity closes) and
 * exposes it for the UI to drive.
 */
object PlayerController {

    private var future: ListenableFuture<MediaController>? = null
    private val listeners = mutableListOf<Player.Listener>()

    /** What the current queue was started from, e.g. "Album Name" (or a label like
     *  "Recently Added"). Set by the starting screen via playQueue's `from`. */
    var sourceLabel: String? = null

    /** Media id of the current item, or null while not connected or idle. */
    fun currentPath(): String? = controller()?.currentMediaItem?.mediaId

    fun init(context: Context) {
        // Only the first call connects. Later calls keep the existing future, whether it is
        // pending or done.
        if (future != null) return
        val appCtx = context.applicationContext
        val token = SessionToken(appCtx, ComponentName(appCtx, PlaybackService::class.java))
        val f = MediaController.Builder(appCtx, token).buildAsync()
        future = f
        f.addListener({
            // This does not block, because the listener runs only after the future has completed.
            val c = f.get()
            // The play-recording listener is attached once per connection, so each item transition
            // posts a single recent entry.
            recordPlays(c)
            // Re-attach any listeners that were added before the connection
            // completed; addListener() only reaches a connected controller().
            for (l in listeners.toList()) c.addListener(l)
        }, MoreExecutors.directExecutor())
    }

    /** The connected controller, or null while it is still connecting. */
    fun controller(): MediaController? = future?.takeIf { it.isDone }?.get()

    /** Run [block] with the controller — immediately if connected, else once it is. */
    fun withController(block: (MediaController) -> Unit) {
        // Before init() there is no future, so the block is dropped rather than queued.
        val f = future ?: return
        // Otherwise the block runs on whichever thread completes the connection, because the
        // executor is direct.
        if (f.isDone) block(f.get())
        else f.addListener({ block(f.get()) }, MoreExecutors.directExecutor())
    }

    /**
     * Register a listener that survives the controller still connecting:
     * attached again automatically when init()'s connection completes.
     */
    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
        // If already connected, the listener is attached now. If not, init()'s completion callback
        // attaches it.
        controller()?.addListener(listener)
    }

    /**
     * Unregister a listener from the pending list and, if connected,
     * from the controller.
     */
    fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
        controller()?.removeListener(listener)
    }

    fun playQueue(tracks: List<Track>, startIndex: Int, from: String? = null) {
        if (tracks.isEmpty()) return
        // A null value for from keeps the previous label rather than clearing it.
        from?.let { sourceLabel = it }
        // This clamps the start index into range, e.g. startIndex 7 with 5 tracks plays index 4,
        // and -1 plays index 0.
        val idx = startIndex.coerceIn(0, tracks.lastIndex)
        withController { c ->
            c.setMediaItems(tracks.map { it.toMediaItem() }, idx, 0L)
            c.prepare()
            c.play()
        }
    }

    // --- Transport controls that don't need the full PlayerActivity UI. ---

    fun togglePlayPause() {
        withController { if (it.isPlaying) it.pause() else it.play() }
    }

    fun next() {
        withController { it.seekToNextMediaItem() }
    }

    fun previous() {
        withController { it.seekToPreviousMediaItem() }
    }

    fun toggleShuffle() {
        withController { it.shuffleModeEnabled = !it.shuffleModeEnabled }
    }

    /** OFF → ALL → ONE → OFF. */
    fun cycleRepeat() {
        withController { c ->
            c.repeatMode = when (c.repeatMode) {
                Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
                Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
                else -> Player.REPEAT_MODE_OFF
            }
        }
    }

    /** Stop playback and drop the queue. */
    fun stopAndClear() {
        withController { c ->
            c.stop()
            c.clearMediaItems()
        }
    }

    private fun recordPlays(controller: MediaController) {
        controller.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // A null item, such as when the queue empties, records nothing.
                if (mediaItem == null) return
                val md = mediaItem.mediaMetadata
                val path = mediaItem.mediaId
                ApiClient.postRecent(
                    Track(
                        path,
                        path.substringAfterLast('/'),
                        md.title?.toString().orEmpty(),
                        md.artist?.toString(),
                        md.albumTitle?.toString(),
                        null,
                    )
                )
            }
        })
    }
}
