/*
 * Drives offline saving from start to finish on the main shell and the Offline screen. A folder's
 * hero button starts a save through OfflineManager, and the tests confirm it through OfflineStore
 * and the media cache. The Offline screen then plays the saved album and removes it. Each test
 * starts from HostTest's fresh library and server, and some stop that server midway to show which
 * paths still work without it.
 */
package id.web.trisandrean.sannmusic

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.offlineCacheKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Saving a folder offline, and the Offline screen. */
class OfflineTest : HostTest() {

    /**
     * True when the media cache holds an entry under the key offlineCacheKey derives from the
     * track's stream URL; RulesTest shows that key ignores the token, so a new sign-in does not
     * hide a saved track.
     */
    private fun cached(path: String) = MediaCache.get()!!.keys.contains(offlineCacheKey(Uri.parse(Urls.streamUrl(path))))
    /**
     * The first shown view with [id] on the laid-out page; first() throws when none is shown, so
     * calling it also asserts visibility.
     */
    private fun MainActivity.shown(id: Int): View = findAll(page(this)).first { it.id == id && it.isShown }

    @Test
    fun theHeroSavesAnOpenFolderWithProgressThenACheck() {
        val main = mainShell()
        main.openFolder("Albums/Blue Album")
        idleUntil { "Blue Two" in main.texts() }
        // The cache is held so the save waits at its first track, where its counter shows.
        synchronized(MediaCache.get()!!) {
            main.shown(R.id.heroSave).performClick()
            idleUntil { "0/2" in main.texts() }
            assertFalse(main.findViewById<View>(R.id.heroSave)!!.isShown)
        }
        // Waits for both the store entry and the counter to go, so the checks below see the button
        // after the save ended rather than mid-update.
        idleUntil { OfflineStore.contains(app, "Albums/Blue Album") && "0/2" !in main.texts() }
        // Once the folder is saved, the same button becomes a disabled check, and every Blue track
        // must be in the cache.
        val check = main.shown(R.id.heroSave)
        assertEquals("Saved offline", check.contentDescription)
        assertFalse(check.isEnabled)
        assertTrue(BLUE.all(::cached))
    }

    @Test
    fun aFailedSaveShowsAToast() {
        val main = mainShell()
        main.openFolder("Albums/Blue Album")
        idleUntil { "Blue Two" in main.texts() }
        // With the server stopped before the tap, the save cannot fetch its tracks, so it reports
        // failure and OfflineStore records nothing.
        server.stop()
        main.shown(R.id.heroSave).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Saving offline failed" }
        assertFalse(OfflineStore.contains(app, "Albums/Blue Album"))
    }

    @Test
    fun theOfflineScreenPlaysASavedAlbumWithoutTheServerAndRemovesIt() {
        val main = mainShell()
        // The save is started directly, not through the UI; the wait gives the Offline screen an
        // entry to list.
        OfflineManager.save(app, "Albums/Blue Album", tracksIn("Albums/Blue Album"))
        idleUntil { OfflineStore.contains(app, "Albums/Blue Album") }
        chooseOverflow(main, R.id.action_offline)
        // Choosing the overflow item only records an Intent, so the test builds OfflineActivity
        // from that recorded Intent.
        val offline = Robolectric.buildActivity(OfflineActivity::class.java, startedActivity()).setup().get()
        assertInOrder(offline.texts(), listOf("Offline", "Blue Album", "2 tracks"))

        // With the server gone, the album can only play from the tracks the save put in the cache.
        server.stop()
        offline.tap("Blue Album")
        val controller = PlayerController.controller()!!
        idleUntil { controller.mediaItemCount == 2 }
        // Pausing holds the queue at its first item so that queue() reads index 0.
        controller.pause()
        idleUntil { controller.playbackState == Player.STATE_READY }
        assertEquals(BLUE to 0, queue())
        assertEquals("Blue Album", PlayerController.sourceLabel)

        // A long press asks for confirmation; the positive button removes the album from the store
        // and its tracks from the cache, and the list falls back to its empty view.
        offline.tap("Blue Album", long = true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(offline.findViewById<View>(R.id.empty)!!.isShown)
        assertFalse("Blue Album" in offline.texts())
        assertFalse(OfflineStore.contains(app, "Albums/Blue Album"))
        assertFalse(BLUE.any(::cached))
    }
}
