/*
 * Exercises playback through PlayerController's connected controller. play() queues Red Album
 * tracks read from the server and pauses at the start. The tests then check the mini player in
 * MainActivity, the controls of PlayerActivity and its lyrics pane. Assertions wait with
 * idleUntil, because the controller applies commands asynchronously and the screens update from
 * its callbacks.
 */
package id.web.trisandrean.sannmusic

import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.offlineCacheKey
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Playback through PlaybackService, the mini player, the player screen and its lyrics. */
class PlaybackTest : HostTest() {

    /**
     * Only the first two Red tracks, so one tap on next moves from a first item (previous
     * disabled) to a last one (next disabled).
     */
    private val red = RED.take(2)
    /**
     * Read afresh on each use; the !! holds because HostTest waits for the controller to connect
     * before every test.
     */
    private val controller get() = PlayerController.controller()!!

    private fun play(paths: List<String>) {
        // Fetches the album's tracks from the server and keeps those in [paths], in folder order.
        // It starts at index 0 with the label "Red Album", which the screens show as the source
        // name.
        PlayerController.playQueue(tracksIn("Artists/Cobalt/Red Album").filter { it.path in paths }, 0, "Red Album")
        // The host's audio output takes samples as fast as they come: the queue is held where it starts.
        controller.pause()
        idleUntil { controller.playbackState == Player.STATE_READY }
    }

    /**
     * A new PlayerActivity on each call, carried through setup(), so it reads the controller's
     * state as it stands at that moment.
     */
    private fun player(): PlayerActivity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()

    /**
     * Text of the TextView with [id] under this view; a missing id fails on the !!.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aQueuePlaysThroughTheCacheIsRecordedAndShowsInTheMiniPlayer() {
        val main = mainShell()
        val mini = main.findViewById<View>(R.id.miniPlayer)!!
        // Before anything plays, the mini player is hidden.
        assertFalse(mini.isShown)
        play(red)
        // Recorded as recently played, and streamed through the media cache.
        idleUntil { red[0] in JSONObject(api("GET", "/api/recent")).toString().replace("\\/", "/") }
        val key = offlineCacheKey(android.net.Uri.parse(Urls.streamUrl(red[0])))
        assertTrue(MediaCache.get()!!.keys.contains(key))

        // Laying out the window binds the mini player's views before their text and visibility are
        // read.
        val window = layOut(main)
        assertTrue(mini.isShown)
        assertEquals("Red One", window.text(R.id.miniTitle))
        assertEquals("Cobalt", window.text(R.id.miniArtist))
        val button = main.findViewById<ImageButton>(R.id.miniPlayPause)!!
        // Paused, so the button shows the play icon; its click must turn playWhenReady to true.
        assertEquals(R.drawable.ic_play_filled, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        idleUntil { controller.playWhenReady }
        mini.performClick()
        // Clicking the mini player only records a started Intent, whose target must be
        // PlayerActivity.
        assertEquals(PlayerActivity::class.java.name, startedActivity()!!.component!!.className)
    }

    @Test
    fun thePlayerScreenDrivesTheQueue() {
        signIn()
        val idle = player()
        // Opened before any queue exists, the screen shows its empty state and disables seeking.
        assertEquals("Nothing playing", layOut(idle).text(R.id.title))
        assertFalse(idle.findViewById<SeekBar>(R.id.seek)!!.isEnabled)

        play(red)
        val screen = player()
        val root = layOut(screen)
        assertEquals("Red One", root.text(R.id.title))
        assertEquals("Red Album", root.text(R.id.sourceName))
        fun enabled(id: Int) = screen.findViewById<View>(id)!!.isEnabled
        // At index 0 of the two-item queue, previous is off and next is on; after next, at index
        // 1, it is the reverse.
        assertFalse(enabled(R.id.previous))
        assertTrue(enabled(R.id.next))
        screen.findViewById<View>(R.id.next)!!.performClick()
        idleUntil { root.text(R.id.title) == "Red Two" }
        assertTrue(enabled(R.id.previous))
        assertFalse(enabled(R.id.next))

        screen.findViewById<View>(R.id.shuffle)!!.performClick()
        idleUntil { controller.shuffleModeEnabled && screen.findViewById<View>(R.id.shuffleDot)!!.isShown }

        // Repeat goes OFF -> ALL -> ONE -> OFF, with its dot for ALL and its badge for ONE.
        val repeat = screen.findViewById<View>(R.id.repeat)!!
        val dot = screen.findViewById<View>(R.id.repeatDot)!!
        val one = screen.findViewById<View>(R.id.repeatOne)!!
        repeat.performClick()
        idleUntil { controller.repeatMode == Player.REPEAT_MODE_ALL && dot.isShown && !one.isShown }
        repeat.performClick()
        idleUntil { controller.repeatMode == Player.REPEAT_MODE_ONE && one.isShown && !dot.isShown }
        repeat.performClick()
        idleUntil { controller.repeatMode == Player.REPEAT_MODE_OFF && !one.isShown && !dot.isShown && !repeat.isActivated }

        // Seeking happens when the thumb is let go.
        val seek = screen.findViewById<SeekBar>(R.id.seek)!!
        // Robolectric's shadow exposes the listener, so the test acts out a drag: start, move to
        // progress 1500, release. The position must then reach at least 1500.
        val listener = shadowOf(seek).onSeekBarChangeListener
        listener.onStartTrackingTouch(seek)
        seek.progress = 1500
        listener.onStopTrackingTouch(seek)
        idleUntil { controller.currentPosition >= 1500 }

        val playPause = screen.findViewById<View>(R.id.playPause)!!
        // Whatever state the queue is in, one tap must invert playWhenReady.
        val wasPlaying = controller.playWhenReady
        playPause.performClick()
        idleUntil { controller.playWhenReady != wasPlaying }
    }

    @Test
    fun lyricsShowTheActiveLineAndSayWhenThereAreNone() {
        signIn()
        play(red)
        val screen = player()
        // Opening the lyrics pane hides the cover and shows the searching state until the lyrics
        // arrive.
        screen.findViewById<View>(R.id.lyricsToggle)!!.performClick()
        val state = screen.findViewById<TextView>(R.id.lyricsStateText)!!
        assertEquals("Searching for lyrics…", state.text.toString())
        assertFalse(screen.findViewById<View>(R.id.coverWrap)!!.isShown)

        val content = screen.findViewById<android.view.ViewGroup>(R.id.lyricsContent)!!
        // The file's last line break gives an untimed blank line, which comes first.
        idleUntil { content.childCount == 3 }
        assertEquals(listOf("\u00A0", "first line", "second line"), texts(content))
        fun color(i: Int) = (content.getChildAt(i) as TextView).currentTextColor
        // The queue is paused at position 0, where the line stamped 00:00.00 is active and drawn
        // in the accent colour; the line at 00:01.00 stays dim.
        assertEquals(ContextCompat.getColor(app, R.color.accent), color(1))
        assertEquals(ContextCompat.getColor(app, R.color.lyric_dim), color(2))
        // The cache keeps all three parsed lines under the track's path, the blank one included.
        assertEquals(3, PlayerActivity.lyricsCache[red[0]]!!.size)

        // Red Two has no .lrc file, so the pane reports none and nothing is cached for that path.
        controller.seekToNextMediaItem()
        idleUntil { state.isShown && state.text.toString() == "No lyrics found" }
        assertNull(PlayerActivity.lyricsCache[red[1]])
    }
}
