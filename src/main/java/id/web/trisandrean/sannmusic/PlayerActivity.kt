/*
 * Shows a full-screen player that mirrors the shared PlayerController and sends every button press
 * back to it. onCreate wires the controls, and refreshTrack fills in the title, artwork and
 * timing. Between onStart and onStop a listener routes track changes to refreshTrack and mode
 * changes to refreshControls, while a 500 ms tick updates the seek bar and the lyric highlight.
 * Lyrics come from the companion cache or ApiClient and are rendered as one TextView per line. The
 * fields lyrics, activeLine, lyricsLoading and lyricsVisible are shared state that every lyric
 * method reads and resets.
 */
package id.web.trisandrean.sannmusic

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import coil.load
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LyricLine
import id.web.trisandrean.sannmusic.databinding.ActivityPlayerBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.formatDuration
import id.web.trisandrean.sannmusic.util.padForSystemBars
import kotlin.math.max

/**
 * Full-screen player — cover art, transport controls, and synced lyrics fetched through
 * [ApiClient]. Lyrics can swap in for the artwork via the toggle button.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding

    /**
     * True only between the start and end of a touch on the seek bar, so refreshProgress leaves
     * the dragged position and its label alone.
     */
    private var scrubbing = false
    /**
     * Bound to the main looper so the tick and its UI updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Lyrics
    private var lyricsVisible = false
    /**
     * Set while an ApiClient request is in flight so repeated toggles or track refreshes do not
     * start a second request; cleared by refreshTrack and renderLyrics.
     */
    private var lyricsLoading = false
    private var lyrics: List<LyricLine> = emptyList()
    /**
     * Index into both lyrics and lyricsContent's children, which are kept in the same order; -1
     * means no line is highlighted.
     */
    private var activeLine = -1

    /**
     * Reposts itself after each run, so it keeps ticking until onStop removes it.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            refreshProgress()
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private val playerListener = object : Player.Listener {
        // A track change resets the lyrics and every label, while the other events only touch the
        // buttons.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = refreshTrack()
        override fun onIsPlayingChanged(isPlaying: Boolean) = refreshControls()
        override fun onPlaybackStateChanged(playbackState: Int) = refreshControls()
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = refreshControls()
        override fun onRepeatModeChanged(repeatMode: Int) = refreshControls()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.playerContent.padForSystemBars(true, true)
        sizeCover()

        binding.collapse.setOnClickListener { finish() }
        binding.lyricsToggle.setOnClickListener { setLyricsVisible(!lyricsVisible) }
        binding.playPause.setOnClickListener { PlayerController.togglePlayPause() }
        binding.next.setOnClickListener { PlayerController.next() }
        binding.previous.setOnClickListener { PlayerController.previous() }
        binding.shuffle.setOnClickListener { PlayerController.toggleShuffle() }
        binding.repeat.setOnClickListener { PlayerController.cycleRepeat() }

        binding.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The seek bar works in milliseconds; the labels show seconds.
                if (fromUser) binding.position.text = formatDuration(progress / 1000L)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                scrubbing = true
                // Swaps to the emerald drawables while dragging and back to white on release,
                // marking the scrub visually.
                seekBar.progressDrawable = getDrawable(R.drawable.sb_progress_emerald)
                seekBar.thumb = getDrawable(R.drawable.sb_thumb_emerald)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                scrubbing = false
                seekBar.progressDrawable = getDrawable(R.drawable.sb_progress_white)
                seekBar.thumb = getDrawable(R.drawable.sb_thumb_white)
                // Seeks only once, on release; progress is already in milliseconds because
                // refreshProgress sets max to the duration in ms.
                PlayerController.withController { it.seekTo(seekBar.progress.toLong()) }
            }
        })

        refreshTrack()
    }

    /** Size the cover square to a share of the screen width or height, whichever is smaller. */
    private fun sizeCover() {
        val m = resources.displayMetrics
        // Example: a 1080×2400 screen gives min(842, 1248), so the cover is 842 px square.
        val side = minOf((m.widthPixels * 0.78f).toInt(), (m.heightPixels * 0.52f).toInt())
        binding.coverWrap.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = side
            height = side
        }
    }

    override fun onStart() {
        super.onStart()
        // Listening only while started means changes made while stopped are missed, so
        // refreshTrack runs here to catch up.
        PlayerController.addListener(playerListener)
        refreshTrack()
        handler.post(progressTick)
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        handler.removeCallbacks(progressTick)
    }

    // --- Track / artwork --------------------------------------------------------------------

    private fun refreshTrack() {
        val source = PlayerController.sourceLabel
        binding.sourceName.text = source
        // A null or blank source label hides the view instead of leaving an empty line.
        binding.sourceName.isVisible = !source.isNullOrBlank()

        // A different track invalidates any shown lyrics; they reload when the lyrics are shown.
        lyrics = emptyList()
        lyricsLoading = false
        activeLine = -1
        binding.lyricsContent.removeAllViews()

        val controller = PlayerController.controller()
        val item = controller?.currentMediaItem
        // With no controller or no current item, the screen falls back to the placeholder title
        // and clears the seek bar, labels and art.
        if (item == null) {
            binding.title.text = getString(R.string.nothing_playing)
            binding.artist.text = null
            binding.seek.isEnabled = false
            binding.duration.text = ""
            binding.position.text = ""
            binding.cover.setImageDrawable(null)
            binding.bgArt.setImageDrawable(null)
            refreshControls()
            refreshLyricsState()
            return
        }

        val meta = item.mediaMetadata
        binding.title.text = meta.title
        binding.artist.text = meta.artist
        binding.cover.load(meta.artworkUri) {
            placeholder(getDrawable(R.drawable.ic_placeholder))
            error(getDrawable(R.drawable.ic_placeholder))
        }
        // Backdrop art behind the player.
        binding.bgArt.load(meta.artworkUri)
        binding.seek.isEnabled = true
        // A non-positive (unknown) duration is passed on as null; otherwise ms are cut to seconds,
        // so 215400 becomes 215.
        binding.duration.text = formatDuration(controller.duration.takeIf { it > 0 }?.div(1000))
        refreshControls()
        refreshProgress()

        // Lyrics are fetched only when the panel is open; otherwise setLyricsVisible fetches them
        // on demand.
        if (lyricsVisible) loadLyrics() else refreshLyricsState()
    }

    // --- Lyrics -----------------------------------------------------------------------------

    private fun loadLyrics() {
        val controller = PlayerController.controller() ?: return
        val item = controller.currentMediaItem ?: return
        val path = item.mediaId
        val meta = item.mediaMetadata

        // Cache hits, keyed by mediaId, render right away with no network call.
        lyricsCache[path]?.let { renderLyrics(it); return }
        if (lyricsLoading) return
        lyricsLoading = true
        refreshLyricsState()

        // An unknown duration is sent as 0 seconds; 215400 ms is sent as 215.
        val durationMs = controller.duration.takeIf { it > 0 } ?: 0L
        ApiClient.lyrics(
            meta.title?.toString().orEmpty(),
            artistFor(meta, path),
            meta.albumTitle?.toString().orEmpty(),
            (durationMs / 1000).toInt(),
            object : ApiClient.Callback<List<LyricLine>> {
                override fun onSuccess(value: List<LyricLine>) {
                    // Guard against a response arriving after the track changed.
                    if (PlayerController.currentPath() != path) return
                    // Only non-empty results are cached, so a track with no lyrics is requested
                    // again the next time the panel is opened.
                    if (value.isNotEmpty()) lyricsCache[path] = value
                    renderLyrics(value)
                }
                override fun onError(error: Exception) {
                    // A failure for the current track shows the same empty status as a track
                    // without lyrics.
                    if (PlayerController.currentPath() != path) return
                    renderLyrics(emptyList())
                }
            },
        )
    }

    /**
     * Falls back to the second-to-last segment of the mediaId, the parent folder name: "a/b/c.mp3"
     * gives "b", and an id without a slash gives "".
     */
    private fun artistFor(meta: MediaMetadata, path: String): String {
        meta.artist?.toString()?.takeIf { it.isNotEmpty() }?.let { return it }
        val parts = path.split('/')
        return if (parts.size >= 2) parts[parts.size - 2] else ""
    }

    private fun renderLyrics(lines: List<LyricLine>) {
        lyricsLoading = false
        lyrics = lines
        activeLine = -1
        binding.lyricsContent.removeAllViews()
        for (line in lines) {
            val tv = TextView(this)
            tv.setTextAppearance(R.style.TextAppearance_SannMusic_LyricLine)
            tv.text = line.text.ifEmpty { "\u00A0" } // keep blank lines as spacing
            binding.lyricsContent.addView(tv)
        }
        refreshLyricsState()
        // Snap to the current position once the lines have been laid out.
        binding.lyricsScroll.post { updateActiveLine(PlayerController.controller()?.currentPosition ?: 0L, force = true) }
    }

    /** While lyrics are shown, pick between the lyrics scroller and the loading / empty status. */
    private fun refreshLyricsState() {
        // Example: the panel is open, nothing is loading and there are no lines, so the status
        // view shows with the lyrics_empty text.
        val statusShown = lyricsVisible && (lyricsLoading || lyrics.isEmpty())
        binding.lyricsScroll.isVisible = lyricsVisible && !statusShown
        binding.lyricsState.isVisible = statusShown
        // The spinner shows only during a request, even if the panel is closed, but its parent
        // status view is then hidden.
        binding.lyricsProgress.isVisible = lyricsLoading
        binding.lyricsStateText.text =
            getString(if (lyricsLoading) R.string.lyrics_searching else R.string.lyrics_empty)
    }

    private fun setLyricsVisible(visible: Boolean) {
        lyricsVisible = visible
        binding.lyricsToggle.isActivated = visible
        // The cover and the lyrics share the same space, so showing one hides the other.
        binding.coverWrap.isGone = visible
        // Fetches only when nothing is loaded and no request is pending; otherwise it just
        // switches the views.
        if (visible && lyrics.isEmpty() && !lyricsLoading) loadLyrics() else refreshLyricsState()
        // Forced so the highlight and scroll are reapplied once the scroller has become visible.
        binding.lyricsScroll.post { updateActiveLine(PlayerController.controller()?.currentPosition ?: 0L, force = true) }
    }

    /** Highlight the line matching [positionMs] and keep it scrolled into view. */
    private fun updateActiveLine(positionMs: Long, force: Boolean = false) {
        if (lyrics.isEmpty()) return
        // Only update while the scroller is showing, unless forced.
        if (binding.lyricsScroll.visibility != View.VISIBLE && !force) return

        // Picks the last line, in list order, whose non-negative time has passed; with times 0,
        // 5000 and 9000 at position 7000 it gives 1, and before the first time it gives -1.
        val newIndex = lyrics.indexOfLast { it.timeMs >= 0 && it.timeMs <= positionMs }
        // Restyling and scrolling happen only when the line changes, unless forced.
        if (newIndex == activeLine && !force) return

        // Returns the previously highlighted line to the normal style before moving on.
        if (activeLine >= 0) {
            (binding.lyricsContent.getChildAt(activeLine) as? TextView)
                ?.setTextAppearance(R.style.TextAppearance_SannMusic_LyricLine)
        }
        activeLine = newIndex
        // Before the first timed line nothing is highlighted and the scroll position stays as it
        // is.
        if (newIndex < 0) return

        val active = binding.lyricsContent.getChildAt(newIndex) as? TextView ?: return
        active.setTextAppearance(R.style.TextAppearance_SannMusic_LyricLineActive)

        val scroller = binding.lyricsScroll
        // A height of 0 means the scroller is not laid out yet; scrolling then would use wrong
        // offsets.
        if (scroller.height > 0) {
            // Centers the line: with a scroller 800 px tall and a line at top 1500 with height 60,
            // target is 1500 − 370 = 1130; early lines give negative targets, which are clamped to
            // 0.
            val target = active.top - (scroller.height - active.height) / 2
            scroller.smoothScrollTo(0, max(0, target))
        }
    }

    // --- Controls / progress ----------------------------------------------------------------

    private fun refreshControls() {
        // Without a controller the buttons keep their current state.
        val controller = PlayerController.controller() ?: return

        binding.playPause.setImageResource(
            if (controller.isPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled
        )

        // Active shuffle / repeat are shown activated with a dot; repeat-one shows its own badge.
        binding.shuffle.isActivated = controller.shuffleModeEnabled
        binding.shuffleDot.isVisible = controller.shuffleModeEnabled

        when (controller.repeatMode) {
            Player.REPEAT_MODE_ONE -> {
                binding.repeat.isActivated = true
                binding.repeatDot.isGone = true
                binding.repeatOne.isVisible = true
            }
            Player.REPEAT_MODE_ALL -> {
                binding.repeat.isActivated = true
                binding.repeatDot.isVisible = true
                binding.repeatOne.isGone = true
            }
            else -> {
                binding.repeat.isActivated = false
                binding.repeatDot.isGone = true
                binding.repeatOne.isGone = true
            }
        }

        // Enabled only when the controller reports a neighbouring item.
        binding.next.isEnabled = controller.hasNextMediaItem()
        binding.previous.isEnabled = controller.hasPreviousMediaItem()
    }

    private fun refreshProgress() {
        // Skipped while scrubbing, so the tick does not pull the thumb back under the user's
        // finger.
        if (scrubbing) return
        val controller = PlayerController.controller() ?: return
        val duration = controller.duration
        // An unknown duration clears the bar and both labels instead of showing a bogus time.
        if (duration <= 0) {
            binding.seek.progress = 0
            binding.position.text = ""
            binding.duration.text = ""
            return
        }
        binding.seek.max = duration.toInt()
        binding.seek.progress = controller.currentPosition.toInt()
        binding.position.text = formatDuration(controller.currentPosition / 1000)
        binding.duration.text = formatDuration(duration / 1000)
        // The tick drives the lyric highlight through this call, so the highlight follows playback
        // at the tick rate.
        updateActiveLine(controller.currentPosition)
    }

    companion object {
        /**
         * The tick period, so the position label and lyric highlight lag playback by at most about
         * half a second.
         */
        const val PROGRESS_INTERVAL_MS = 500L

        /** Fetched non-empty lyrics per media id, kept across opens of the player. */
        val lyricsCache = HashMap<String, List<LyricLine>>()
    }
}
