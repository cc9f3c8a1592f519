package id.web.trisandrean.sannmusic

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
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
}
