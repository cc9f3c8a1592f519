package id.web.trisandrean.sannmusic

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.MenuItem
import android.widget.ListView
import android.widget.TextView
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.data.Track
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
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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
        Thread.setDefaultUncaughtExceptionHandler(null)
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
        val token = JSONObject(api("POST", "/api/auth/login", """{"username":"$USER","password":"$PASSWORD"}""")).getString("token")
        TokenStore.save(app, server.url, token, USER)
    }

    /** A direct call to the stand-in, with the stored token. */
    protected fun api(method: String, path: String, body: String? = null): String {
        val c = URL(server.url + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        TokenStore.token(app)?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return c.inputStream.bufferedReader().readText()
    }

    /** The tracks of a folder, as the app reads them from the server. */
    protected fun tracksIn(dir: String): List<Track> {
        var page: ApiClient.LibraryPage? = null
        ApiClient.library(dir, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) { page = value }
            override fun onError(error: Exception) = throw error
        })
        idleUntil { page != null }
        return page!!.items.mapNotNull { it.track }
    }

    /** MainActivity, signed in, with every tab's first load done. */
    protected fun mainShell(intent: Intent? = null): MainActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { main.findViewById<View>(R.id.progress)?.isShown == false }
        return main
    }

    protected fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    /** The connected controller's queue as media ids, and its current index. */
    protected fun queue(): Pair<List<String>, Int> {
        val c = PlayerController.controller()!!
        return (0 until c.mediaItemCount).map { c.getMediaItemAt(it).mediaId } to c.currentMediaItemIndex
    }

    /** Waits for the connected controller to hold [expected] (queue and start index), started from [label]. */
    protected fun playedFrom(label: String, expected: Pair<List<String>, Int>) {
        idleUntil { PlayerController.controller()!!.mediaItemCount == expected.first.size && queue() == expected }
        assertEquals(label, PlayerController.sourceLabel)
    }

    /** Picks [itemId] from MainActivity's overflow menu, as a tap on its row does. */
    protected fun chooseOverflow(activity: Activity, itemId: Int) {
        activity.findViewById<View>(R.id.overflow)!!.performClick()
        val list = findAll(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
        list.performItemClick(list.adapter.getView(pos, null, list), pos, 0)
        idle()
    }

    companion object {
        const val USER = "ana"
        const val PASSWORD = "s3cret"
        /** The tracks of the two albums that [writeLibrary] writes, in folder order. */
        val RED = listOf("1 Red One", "2 Red Two", "3 Red Three").map { "Artists/Cobalt/Red Album/$it.wav" }
        val BLUE = listOf("1 Blue One", "2 Blue Two").map { "Albums/Blue Album/$it.wav" }

        fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                idle()
                if (done()) return
                if (System.currentTimeMillis() > end) fail("timed out waiting")
                Thread.sleep(10)
            }
        }

        fun assertInOrder(actual: List<String>, expected: List<String>) {
            var from = 0
            for (e in expected) {
                val i = actual.subList(from, actual.size).indexOf(e)
                if (i < 0) fail("\"$e\" does not follow ${actual.take(from)} in $actual")
                from += i + 1
            }
        }

        fun setStatic(cls: Class<*>, field: String, value: Any?) {
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

        fun findAll(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { findAll(root.getChildAt(it)) } else emptyList()

        /** Texts of the shown TextViews under [root], in layout order. */
        fun texts(root: View): List<String> =
            findAll(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

        /** Texts of the activity's page: in the main shell, the shown tab's. */
        fun Activity.texts(): List<String> = texts(page(this))

        fun page(activity: Activity): View = layOut(activity).let { it.findViewById<View>(R.id.fragmentContainer) ?: it }

        /** Lays the activity's window out on a tall screen, so that every row of a list is bound. */
        fun layOut(activity: Activity): View {
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 6000)
            return root
        }

        /** Taps the innermost clickable view of the page showing [text], as a finger would. */
        fun Activity.tap(text: String, long: Boolean = false) {
            val hit = findAll(page(this)).lastOrNull {
                (if (long) it.isLongClickable else it.hasOnClickListeners()) && it.isShown && text in texts(it)
            } ?: error("nothing to tap shows $text in ${texts()}")
            if (long) hit.performLongClick() else hit.performClick()
            idle()
        }

        /** Artists/Cobalt/Red Album (three tracks, lyrics for the first), Albums/Blue Album (two, a cover),
         *  a playlist and the favorites. Older mtimes go to earlier entries. */
        fun writeLibrary(root: File) {
            var mtime = 1_700_000_000_000L
            fun track(path: String, title: String, album: String) =
                File(root, path).also { writeWav(it, title, "Cobalt", album); it.setLastModified(mtime++ * 1) }
            track("Artists/Cobalt/Red Album/1 Red One.wav", "Red One", "Red Album")
            track("Artists/Cobalt/Red Album/2 Red Two.wav", "Red Two", "Red Album")
            track("Artists/Cobalt/Red Album/3 Red Three.wav", "Red Three", "Red Album")
            track("Albums/Blue Album/1 Blue One.wav", "Blue One", "Blue Album")
            track("Albums/Blue Album/2 Blue Two.wav", "Blue Two", "Blue Album")
            File(root, "Artists/Cobalt/Red Album/1 Red One.lrc").writeText("[ti:Red One]\n[00:00.00]first line\n[00:01.00]second line\n")
            File(root, "Albums/Blue Album/cover.png").writeBytes(ByteArray(0))
            File(root, "mix.m3u").writeText("#PLAYLIST:Mix\nArtists/Cobalt/Red Album/2 Red Two.wav\nAlbums/Blue Album/1 Blue One.wav\n")
            File(root, "favorites.m3u").writeText("Albums/Blue Album/2 Blue Two.wav\nArtists/Cobalt/Red Album/3 Red Three.wav\n")
            listOf("Artists/Cobalt/Red Album", "Artists/Cobalt", "Albums/Blue Album", "Artists", "Albums")
                .forEach { File(root, it).setLastModified(mtime++) }
        }

        /** A short silent PCM WAV with INFO tags, as the stand-in reads them. */
        fun writeWav(file: File, title: String, artist: String, album: String, seconds: Int = 20) {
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

    val url: String = "http://127.0.0.1:" + call("port")
    private var running = true
    fun stop() { if (running) call("stop"); running = false }
    @Suppress("UNCHECKED_CAST")
    fun log(): List<String> = call("log") as List<String>
    private fun call(name: String): Any? = server.javaClass.getMethod(name).invoke(server)
}
