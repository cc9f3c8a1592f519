package id.web.trisandrean.sannmusic.util

import android.net.Uri
import id.web.trisandrean.sannmusic.App
import id.web.trisandrean.sannmusic.data.TokenStore

/** Builder URL stream/cover + token (dibaca dari TokenStore per-panggilan, supaya
 *  selalu ikut server/token terbaru). */
object Urls {
    /**
     * Trailing slashes are trimmed so that "host/" plus "/api" does not produce a double slash.
     */
    private fun base(): String =
        TokenStore.server(App.instance).trimEnd('/')

    /**
     * With no stored token, an empty token= parameter is still appended. offlineCacheKey removes
     * it from cache keys either way.
     */
    private fun token(): String =
        TokenStore.token(App.instance) ?: ""

    /** URL stream lagu. */
    fun streamUrl(path: String): String =
        base() + "/api/stream?path=" + Uri.encode(path) + "&token=" + Uri.encode(token())

    /** URL cover album. */
    fun coverUrl(path: String): String =
        base() + "/api/cover?path=" + Uri.encode(path) + "&token=" + Uri.encode(token())

    /** URL cover playlist; version ikut di query supaya URL berubah saat cover diganti. */
    fun playlistCoverUrl(id: String, version: Long): String =
        base() + "/api/playlist-cover/" + Uri.encode(id) +
            "?v=" + version + "&token=" + Uri.encode(token())
}
