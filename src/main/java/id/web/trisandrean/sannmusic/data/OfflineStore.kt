/*
 * Keeps the list of offline albums as one JSON file in the app's files directory, and reads it
 * again from disk on every call. Both save and remove load the whole list, drop any album with the
 * same path and write the full list back. Path therefore works as the unique key. When reading,
 * broken entries are skipped one at a time rather than failing the whole load. The stored root
 * also holds a version number, which load never checks.
 */
package id.web.trisandrean.sannmusic.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Indeks album offline, disimpan di filesDir/offline.json. Semua pembacaan
 * defensif: berkas yang hilang/rusak diperlakukan sebagai "kosong", bukan error.
 */
object OfflineStore {
    private const val FILE_NAME = "offline.json"
    private const val VERSION = 1

    /** Semua album yang tersimpan. Berkas hilang/rusak -> daftar kosong. */
    fun load(context: Context): List<OfflineAlbum> = try {
        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) emptyList() else {
            val root = JSONObject(file.readText())
            // If the root has no "albums" array, the whole function returns an empty list, not
            // just this mapping step.
            val albums = root.optJSONArray("albums") ?: return emptyList()
            (0 until albums.length()).mapNotNull {
                val obj = albums.optJSONObject(it) ?: return@mapNotNull null
                val path = obj.optString("path")
                // An entry with a missing or empty path is dropped, because path is the key that
                // contains, save and remove match on.
                if (path.isEmpty()) return@mapNotNull null
                // An empty title falls back to the last path segment, so "music/Jazz/Blue" becomes
                // "Blue". A missing savedAt reads as 0.
                OfflineAlbum(
                    path = path,
                    title = obj.optString("title").ifEmpty { path.substringAfterLast('/') },
                    savedAt = obj.optLong("savedAt"),
                    tracks = tracksFrom(obj.optJSONArray("tracks"))
                )
            }
        }
    } catch (e: Throwable) {
        // Any failure, such as an unreadable file or invalid JSON, gives an empty list. The next
        // save then writes a file that holds only the new album.
        emptyList()
    }

    /** Apakah [path] sudah tersimpan sebagai album offline. */
    fun contains(context: Context, path: String): Boolean =
        load(context).any { it.path == path }

    /** Simpan/ganti album: indeks lama dengan path sama ditimpa. */
    fun save(context: Context, album: OfflineAlbum) {
        // Filtering out the old album and then appending the new one moves a replaced album to the
        // end of the list.
        val remaining = load(context).filter { it.path != album.path }
        write(context, remaining + album)
    }

    /** Hapus album dari indeks. */
    fun remove(context: Context, path: String) {
        write(context, load(context).filter { it.path != path })
    }

    /** Simpan daftar ke berkas. Gagal tulis diabaikan. */
    private fun write(context: Context, albums: List<OfflineAlbum>) {
        try {
            val arr = JSONArray()
            albums.forEach { album ->
                val tracks = JSONArray()
                album.tracks.forEach { track ->
                    tracks.put(JSONObject().apply {
                        put("path", track.path)
                        put("name", track.name)
                        put("title", track.title)
                        // With org.json, putting a null value removes the key, so a null artist,
                        // album or duration is left out of the file.
                        put("artist", track.artist)
                        put("album", track.album)
                        put("duration", track.duration)
                    })
                }
                arr.put(JSONObject().apply {
                    put("path", album.path)
                    put("title", album.title)
                    put("savedAt", album.savedAt)
                    put("tracks", tracks)
                })
            }
            val root = JSONObject().apply {
                put("version", VERSION)
                put("albums", arr)
            }
            // writeText replaces the whole file, so the list passed in becomes the complete index.
            File(context.filesDir, FILE_NAME).writeText(root.toString())
        } catch (e: Throwable) {
        }
    }
}
