package id.web.trisandrean.sannmusic

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.PlaybackService
import id.web.trisandrean.sannmusic.playback.PlayerController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.Path
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Runs the app in its host, Robolectric, against the music server's stand-in (stubs/MusicServer.java)
 * over a music folder written for each test. The host's own part, binding PlaybackService when
 * PlayerController's MediaController connects, is done here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    protected val app: App get() = RuntimeEnvironment.getApplication() as App
    protected lateinit var music: File
    protected lateinit var server: Stub
    private var service: ServiceController<PlaybackService>? = null

    @Before
    fun startHost() {
        music = Files.createTempDirectory("music").toFile()
        writeLibrary(music)
        server = Stub(music)
        service = bindPlayback()
    }

    @After
    fun stopHost() {
        PlayerController.controller()?.release()
        service?.destroy()
        server.stop()
        // The app's singletons outlive one test in the same class loader: they start afresh.
        setStatic(PlayerController::class.java, "future", null)
        PlayerController.sourceLabel = null
        MediaCache.get()?.release()
        setStatic(MediaCache::class.java, "cache", null)
        PlayerActivity.lyricsCache.clear()
        music.deleteRecursively()
    }

    /** What the host does when a MediaController binds the app's MediaSessionService. App.onCreate
     *  asked before this host could answer, so that attempt fails and the app's controller is
     *  connected again once the service is bound. */
    private fun bindPlayback(): ServiceController<PlaybackService> {
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        val intent = Intent("androidx.media3.session.MediaSessionService")
            .setClassName(app, PlaybackService::class.java.name)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, PlaybackService::class.java), controller.get().onBind(intent),
        )
        setStatic(PlayerController::class.java, "future", null)
        PlayerController.init(app)
        idleUntil { PlayerController.controller() != null }
        return controller
    }

    /** Signs in the way LoginActivity stores it, with a token the stand-in issued. */
    protected fun signIn() {
        val c = URL(server.url + "/api/auth/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("""{"username":"$USER","password":"$PASSWORD"}""".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getString("token")
        TokenStore.save(app, server.url, token, USER)
    }

    protected fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    companion object {
        const val USER = "ana"
        const val PASSWORD = "s3cret"

        fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                if (System.currentTimeMillis() > end) fail("timed out waiting")
                Thread.sleep(10)
            }
        }

        fun setStatic(cls: Class<*>, field: String, value: Any?) {
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        }

        /** Texts of every TextView under [root], in layout order. */
        fun texts(root: View): List<String> =
            if (root is TextView) listOf(root.text.toString())
            else if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
            else emptyList()

        /** Lays out [list] and clicks the first row whose texts include [text]. */
        fun clickRow(list: RecyclerView, text: String) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
                ?: error("no row with $text in ${texts(list)}")
            row.performClick()
        }

        fun <T : Activity> T.visibleTexts(): List<String> = texts(window.decorView)

        /** Artists/Cobalt/Red Album (three tracks, lyrics for the first), Albums/Blue Album (two, a cover),
         *  a playlist and the favorites. Older mtimes go to earlier entries. */
        fun writeLibrary(root: File) {
            var mtime = 1_700_000_000_000L
            fun track(path: String, title: String, album: String) =
                File(root, path).also { writeWav(it, title, "Cobalt", album); it.setLastModified(mtime++ * 1) }
            track("Artists/Cobalt/Red Album/r1.wav", "Red One", "Red Album")
            track("Artists/Cobalt/Red Album/r2.wav", "Red Two", "Red Album")
            track("Artists/Cobalt/Red Album/r3.wav", "Red Three", "Red Album")
            track("Albums/Blue Album/b1.wav", "Blue One", "Blue Album")
            track("Albums/Blue Album/b2.wav", "Blue Two", "Blue Album")
            File(root, "Artists/Cobalt/Red Album/r1.lrc").writeText("[ti:Red One]\n[00:00.00]first line\n[00:01.00]second line\n")
            File(root, "Albums/Blue Album/cover.png").writeBytes(ByteArray(0))
            File(root, "mix.m3u").writeText("#PLAYLIST:Mix\nArtists/Cobalt/Red Album/r2.wav\nAlbums/Blue Album/b1.wav\n")
            File(root, "favorites.m3u").writeText("Albums/Blue Album/b2.wav\nArtists/Cobalt/Red Album/r3.wav\n")
            listOf("Artists/Cobalt/Red Album", "Artists/Cobalt", "Albums/Blue Album", "Artists", "Albums")
                .forEach { File(root, it).setLastModified(mtime++) }
        }

        /** A short silent PCM WAV with INFO tags, as the stand-in reads them. */
        fun writeWav(file: File, title: String, artist: String, album: String, seconds: Int = 2) {
            fun le(n: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array()
            fun tag(key: String, value: String): ByteArray {
                var b = (value + "\u0000").toByteArray()
                if (b.size % 2 == 1) b += 0
                return key.toByteArray() + le(b.size) + b
            }
            val rate = 8000
            val fmt = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16).array()
            val info = "INFO".toByteArray() + tag("INAM", title) + tag("IART", artist) + tag("IPRD", album)
            val data = ByteArray(rate * 2 * seconds)
            val body = "WAVE".toByteArray() + "fmt ".toByteArray() + le(16) + fmt +
                "LIST".toByteArray() + le(info.size) + info + "data".toByteArray() + le(data.size) + data
            file.parentFile.mkdirs()
            file.writeBytes("RIFF".toByteArray() + le(body.size) + body)
        }
    }
}

/** The music server's stand-in, started in this process on a free loopback port. */
class Stub(dir: File) {
    private val server: Any = Class.forName("MusicServer")
        .getMethod("start", Path::class.java, Int::class.javaPrimitiveType, String::class.java)
        .invoke(null, dir.toPath(), 0, "${HostTest.USER}:${HostTest.PASSWORD}")

    val url: String get() = "http://127.0.0.1:" + call("port")
    fun stop() { call("stop") }
    @Suppress("UNCHECKED_CAST")
    fun log(): List<String> = call("log") as List<String>
    private fun call(name: String): Any? = server.javaClass.getMethod(name).invoke(server)
}
