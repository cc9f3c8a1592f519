/*
 * Wraps the backend's JSON HTTP API: each public call builds a request for the stored server with
 * the stored bearer token, sends it asynchronously through OkHttp, parses the body with an
 * endpoint-specific lambda and delivers the result through Callback on the main thread. When the
 * network fails, send retries once against TokenStore.otherServer, and any response from a
 * different server makes that server the stored one. A 401 on any path except login clears
 * TokenStore and restarts at LoginActivity instead of calling the callback. Crash reports go
 * through a separate short-timeout client with a blocking call.
 */
package id.web.trisandrean.sannmusic.data

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import id.web.trisandrean.sannmusic.App
import id.web.trisandrean.sannmusic.LoginActivity
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {
    /**
     * Shared by every asynchronous API call: 15 seconds to connect and 30 seconds to read.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /** Callbacks selalu dipanggil di main thread. */
    interface Callback<T> {
        fun onSuccess(value: T)
        fun onError(error: Exception)
    }

    data class PlaylistPage(val name: String, val tracks: List<Track>)
    data class LoginResult(val token: String, val username: String)

    /**
     * Runs the block at once when already on the main looper, otherwise posts it to handler, so
     * callback code can touch the UI from either OkHttp or main threads.
     */
    fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read from TokenStore on each call, so a server switched in onResponse applies to every later
     * request.
     */
    fun base(): String = TokenStore.server(App.instance).trimEnd(*charArrayOf())

    private fun buildRequest(
        server: String, path: String, method: String, body: JSONObject?,
    ): Request {
        val b = Request.Builder().url(server.trimEnd(*charArrayOf()) + path)
        // The Authorization header is sent only when TokenStore holds a non-null token.
        TokenStore.token(App.instance)?.let { b.header("Authorization", "Bearer $it") }
        // A null body gives a null request body, which OkHttp requires for GET.
        val rb = body?.toString()?.toRequestBody(jsonType)
        b.method(method, rb)
        return b.build()
    }

    /**
     * Every read endpoint goes through here: the stored server, with one mirror retry allowed.
     */
    private fun <T> go(
        path: String, method: String, body: JSONObject? = null,
        parse: (String) -> T, cb: Callback<T>,
    ) = send(base(), path, method, body, parse, cb, tryMirror = true)

    private fun <T> send(
        server: String, path: String, method: String, body: JSONObject?,
        parse: (String) -> T, cb: Callback<T>?, tryMirror: Boolean,
    ) {
        client.newCall(buildRequest(server, path, method, body)).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The retry passes tryMirror = false, so failover is one hop: if A fails, B is
                // tried, and if B also fails, B's IOException reaches cb. When otherServer returns
                // null, the first error is reported directly.
                if (tryMirror) {
                    TokenStore.otherServer(server)?.let {
                        send(it, path, method, body, parse, cb, tryMirror = false)
                        return
                    }
                }
                onMain { cb?.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any HTTP response, even an error status, shows the server is reachable, so a
                // mirror reached after failover becomes the stored base.
                if (server != base()) TokenStore.setServer(App.instance, server)
                response.use { resp ->
                    val text = resp.body?.string() ?: ""
                    // A refused sign-in is the login's own error, not an expired session.
                    if (resp.code == 401 && path != "/api/auth/login") {
                        onMain { sessionExpired() }
                        return
                    }
                    if (!resp.isSuccessful) {
                        // Uses the JSON "error" field. If the body isn't JSON or the field is
                        // empty, the message falls back to the status, e.g. "HTTP 500".
                        val msg = runCatching { JSONObject(text).optString("error") }
                            .getOrNull().orEmpty().ifEmpty { "HTTP ${resp.code}" }
                        onMain { cb?.onError(IOException(msg)) }
                        return
                    }
                    // Parse exceptions are caught. A Throwable that isn't an Exception is wrapped
                    // in IOException so onError always receives an Exception.
                    val result = runCatching { parse(text) }
                    result.fold(
                        onSuccess = { v -> onMain { cb?.onSuccess(v) } },
                        onFailure = { e -> onMain { cb?.onError(e as? Exception ?: IOException(e)) } },
                    )
                }
            }
        })
    }

    /**
     * Clears the stored session and opens LoginActivity as a new task with the old back stack
     * cleared. The pending callback is never invoked.
     */
    private fun sessionExpired() {
        TokenStore.clear(App.instance)
        val i = Intent(App.instance, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        App.instance.startActivity(i)
    }

    // === AUTH ===
    fun login(server: String, username: String, password: String, cb: Callback<LoginResult>) {
        val body = JSONObject().put("username", username).put("password", password)
        // Uses the server typed by the user, trimmed of surrounding whitespace, rather than the
        // stored one. Because of the 401 exemption, rejected credentials arrive as onError with
        // the server's message.
        send(server.trim().trimEnd(*charArrayOf()), "/api/auth/login", "POST", body, { text ->
            val o = JSONObject(text)
            // Falls back to the typed username when the response has none or an empty one.
            LoginResult(o.getString("token"), o.optString("username").ifEmpty { username })
        }, cb, tryMirror = true)
    }

    // === PLAYLISTS ===
    fun playlists(cb: Callback<List<Playlist>>) = go(
        "/api/playlists", "GET", null, { text ->
            val arr = JSONObject(text).optJSONArray("playlists")
            (0 until (arr?.length() ?: 0)).mapNotNull { i -> arr?.optJSONObject(i)?.let { runCatching { playlistFrom(it) }.getOrNull() } }
        }, cb,
    )

    fun playlist(playlistId: String, cb: Callback<PlaylistPage>) = go(
        "/api/playlists/$playlistId", "GET", null, { text ->
            val o = JSONObject(text)
            PlaylistPage(
                o.optString("name").ifEmpty { "Playlist" },
                tracksFrom(o.optJSONArray("tracks")),
            )
        }, cb,
    )

    // === FAVORITES ===
    fun favorites(cb: Callback<List<Track>>) = go(
        "/api/favorites", "GET", null, { text -> tracksFrom(JSONObject(text).optJSONArray("tracks")) }, cb,
    )

    // === LIBRARY ===
    data class LibraryPage(val path: String, val items: List<LibraryItem>)

    fun library(dir: String, cb: Callback<LibraryPage>) = go(
        "/api/list?dir=${Uri.encode(dir)}", "GET", null, { text ->
            val o = JSONObject(text)
            LibraryPage(o.optString("path"), libraryItemsFrom(o.optJSONArray("items")))
        }, cb,
    )

    // === RECENT ===
    fun recent(cb: Callback<List<Track>>) = go(
        "/api/recent", "GET", null, { text -> tracksFrom(JSONObject(text).optJSONArray("tracks")) }, cb,
    )

    /**
     * Sends a single track. Title and artist are included only when non-empty. With a null
     * callback, results and errors are dropped, but a 401 still triggers sessionExpired.
     */
    fun postRecent(track: Track) {
        val t = JSONObject()
            .put("path", track.path)
            .put("name", track.name)
        if (track.title.isNotEmpty()) t.put("title", track.title)
        if (!track.artist.isNullOrEmpty()) t.put("artist", track.artist)
        val body = JSONObject().put("tracks", JSONArray().put(t))
        // Fire-and-forget — tidak perlu callback.
        send<Unit>(base(), "/api/recent", "POST", body, { }, null, tryMirror = true)
    }

    // === SEARCH ===
    fun search(query: String, cb: Callback<List<SearchResult>>) = go(
        "/api/search?q=${Uri.encode(query)}", "GET", null, { text ->
            searchResultsFrom(JSONObject(text).optJSONArray("results"))
        }, cb,
    )

    // === LYRICS ===
    fun lyrics(
        trackName: String, artistName: String, albumName: String, durationSeconds: Int,
        cb: Callback<List<LyricLine>>,
    ) = go(
        "/api/lyrics?track_name=${Uri.encode(trackName)}&artist_name=${Uri.encode(artistName)}" +
            "&album_name=${Uri.encode(albumName)}&duration=$durationSeconds", "GET", null,
        { text -> lyricsFrom(JSONObject(text)) }, cb,
    )

    /**
     * Telemetri crash — kirim stack trace ke endpoint debug log.
     * Request dijalankan secara blocking; kegagalan diabaikan.
     */
    fun reportCrash(trace: String) {
        // The trace is cut to its first 4000 characters.
        val ev = JSONObject().put("", "crash").put("", trace.take(4000))
        val body = JSONObject().put("events", JSONArray().put(ev))
        // Swallows both request-building and network exceptions. execute blocks the calling thread
        // up to the timeouts, there is no mirror failover, and close releases the response.
        runCatching {
            val req = buildRequest(base(), "/api/debug/log", "POST", body)
            crashClient.newCall(req).execute().close()
        }
    }

    /**
     * 3-second connect and write limits; the read timeout stays at OkHttp's default.
     */
    private val crashClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .build()
}
