package id.web.trisandrean.sannmusic

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.playback.PlayerController
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The overflow menu (sign out, about), session expiry, the mirror rule and crash reports. */
class SessionTest : HostTest() {

    private fun assertSignInOpensAsNewTask() {
        val login = startedActivity()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            login.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun signingOutStopsPlaybackClearsTheTokenAndOpensSignIn() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PlayerController.playQueue(tracksIn("Albums/Blue Album").take(1), 0, "Blue Album")
        idleUntil { PlayerController.controller()!!.mediaItemCount == 1 }
        startedActivity()

        chooseOverflow(main, R.id.action_sign_out)
        idleUntil { PlayerController.controller()!!.mediaItemCount == 0 }
        assertNull(TokenStore.token(app))
        assertEquals(server.url, TokenStore.server(app))
        assertSignInOpensAsNewTask()
    }

    @Test
    fun a401FromTheServerEndsTheSession() {
        TokenStore.save(app, server.url, "expired-token", USER)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { TokenStore.token(app) == null }
        assertSignInOpensAsNewTask()
    }

    @Test
    fun theMirrorPairsWithTheDefaultServerOnly() {
        assertEquals(TokenStore.MIRROR_SERVER, TokenStore.otherServer(TokenStore.DEFAULT_SERVER))
        assertEquals(TokenStore.DEFAULT_SERVER, TokenStore.otherServer(TokenStore.MIRROR_SERVER + " "))
        assertNull(TokenStore.otherServer(server.url))
    }

    @Test
    fun anUncaughtExceptionIsReportedToTheServer() {
        signIn()
        thread { throw IllegalStateException("crash for the report") }.join()
        assertTrue(server.log().any { "crash for the report" in it })
    }

    @Test
    fun aboutShowsTheVersionAndItsLinkOpensTheSource() {
        val main = mainShell()
        chooseOverflow(main, R.id.action_about)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("Version 5.3"))
        val link = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Source code", link.text.toString())
        link.performClick()
        idle()
        val view = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https", view.data!!.scheme)
    }
}
