package id.web.trisandrean.sannmusic

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import id.web.trisandrean.sannmusic.data.TokenStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

class SignInTest : HostTest() {

    /** Starts the app as a launcher does and saves what it shows as target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun launcherOpensTheSignInForm() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className) as Class<LoginActivity>, launch,
        ).setup().get()
        assertTrue(activity.findViewById<View>(R.id.signIn)!!.isShown)
        assertTrue(activity.findViewById<View>(R.id.serverUrl)!!.isShown)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun form(user: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.serverUrl)!!.setText(server.url)
        activity.findViewById<EditText>(R.id.username)!!.setText(user)
        activity.findViewById<EditText>(R.id.password)!!.setText(password)
        activity.findViewById<Button>(R.id.signIn)!!.performClick()
        return activity
    }

    @Test
    fun signingInStoresTheSessionAndOpensTheMainShell() {
        val activity = form(USER, PASSWORD)
        val button = activity.findViewById<Button>(R.id.signIn)!!
        assertEquals(app.getString(R.string.signing_in), button.text.toString())
        assertTrue(!button.isEnabled)
        idleUntil { TokenStore.token(app) != null }
        assertEquals(USER, TokenStore.username(app))
        assertEquals(server.url, TokenStore.server(app))
        assertEquals(MainActivity::class.java.name, startedActivity()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyFieldOrARefusedPasswordShowsAnErrorAndStays() {
        val empty = form(USER, "")
        val error = empty.findViewById<TextView>(R.id.error)!!
        assertTrue(error.isShown)
        assertEquals(app.getString(R.string.login_failed), error.text.toString())
        assertTrue(empty.findViewById<Button>(R.id.signIn)!!.isEnabled)

        val refused = form(USER, "wrong")
        val refusedError = refused.findViewById<TextView>(R.id.error)!!
        idleUntil { refusedError.isShown }
        assertEquals("Wrong username or password", refusedError.text.toString())
        assertTrue(refused.findViewById<Button>(R.id.signIn)!!.isEnabled)
        assertNull(TokenStore.token(app))
        assertNull(startedActivity())
        assertTrue(!refused.isFinishing)
    }

    @Test
    fun aStoredTokenGoesStraightToTheMainShell() {
        signIn()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, startedActivity()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
