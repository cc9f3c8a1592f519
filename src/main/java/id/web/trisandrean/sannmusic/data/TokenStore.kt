/*
 * Stores the login token, username and server address in private SharedPreferences. If no server
 * is set, server returns the default. otherServer swaps between the two known servers. clear
 * removes the session but keeps the chosen server.
 */
package id.web.trisandrean.sannmusic.data

import android.content.Context
import android.content.SharedPreferences

object TokenStore {
    const val DEFAULT_SERVER = "https://music-main.example"

    /** Server mirror, pasangan dari server utama. */
    const val MIRROR_SERVER = "https://music-mirror.example"

    private const val PREFS = "sannmusic"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER = "username"
    private const val KEY_SERVER = "server"

    /**
     * Using the application context means every caller, whatever Context it passes, reaches the
     * same preferences file.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun token(context: Context): String? = prefs(context).getString(KEY_TOKEN, null)
    fun username(context: Context): String? = prefs(context).getString(KEY_USER, null)
    fun server(context: Context): String =
        prefs(context).getString(KEY_SERVER, DEFAULT_SERVER) ?: DEFAULT_SERVER

    /** Simpan alamat server. */
    fun setServer(context: Context, server: String) {
        // The address is stored trimmed, so the exact-match lookup in otherServer finds it.
        prefs(context).edit().putString(KEY_SERVER, server.trim().trimEnd()).apply()
    }

    /** Mirror pasangan [server], atau null bila server tak dikenal. */
    fun otherServer(server: String): String? = when (server.trim().trimEnd()) {
        DEFAULT_SERVER -> MIRROR_SERVER
        MIRROR_SERVER -> DEFAULT_SERVER
        else -> null
    }

    /**
     * apply writes to disk in the background, but later reads in the same process see the new
     * values at once.
     */
    fun save(context: Context, server: String, token: String, username: String) {
        prefs(context).edit()
            .putString(KEY_SERVER, server.trim().trimEnd())
            .putString(KEY_TOKEN, token)
            .putString(KEY_USER, username)
            .apply()
    }

    fun clear(context: Context) {
        // The server is read before clearing. An editor applies clear before its puts, so the
        // server value put back afterwards survives.
        val server = server(context)
        prefs(context).edit().clear().putString(KEY_SERVER, server).apply()
    }
}
