/*
 * Maps server JSON into Track, Playlist, LibraryItem and SearchResult values, and turns a Track
 * into a Media3 MediaItem for streaming. trackFrom is the shared track parser. The list mappers
 * skip entries that are not objects or that lack a name or path, and they wrap trackFrom in
 * runCatching so one bad entry cannot fail the whole list. Missing fields fall back to defaults
 * built from the path or name.
 */
package id.web.trisandrean.sannmusic.data

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import id.web.trisandrean.sannmusic.util.Urls
import org.json.JSONArray
import org.json.JSONObject

private fun JSONObject.stringOrNull(key: String): String? {
    val value = optString(key)
    // Both an empty string and the literal text "null" count as absent.
    return if (value.isEmpty() || value == "null") null else value
}

private fun JSONArray?.strings(): List<String> {
    if (this == null) return emptyList()
    // Empty entries are dropped, so the list can be shorter than the array.
    return (0 until length()).map { optString(it) }.filter { it.isNotEmpty() }
}

private fun trackFrom(json: JSONObject): Track {
    // path is required: getString throws when it is absent, and the list mappers catch that.
    val path = json.getString("path")
    val name = json.stringOrNull("name") ?: path.substringAfterLast('/')
    val meta = json.optJSONObject("metadata")
    // Metadata duration wins over the top-level one, and zero or negative means unknown (null).
    val duration = meta?.optLong("duration")?.takeIf { it > 0 }
        ?: json.optLong("duration").takeIf { it > 0 }
    // Each tag is read from metadata first, then from the top-level object.
    fun tag(key: String): String? = meta?.stringOrNull(key) ?: json.stringOrNull(key)
    // For the path "a/b/song.mp3" with no name or title, name is "song.mp3" and title is "song".
    return Track(
        path = path,
        name = name,
        title = tag("title") ?: name.substringBeforeLast('.'),
        artist = tag("artist"),
        album = tag("album"),
        duration = duration,
    )
}

fun tracksFrom(array: JSONArray?): List<Track> {
    if (array == null) return emptyList()
    // An object that fails to parse is skipped.
    return (0 until array.length()).mapNotNull { i ->
        array.optJSONObject(i)?.let { runCatching { trackFrom(it) }.getOrNull() }
    }
}

/**
 * id is required because getString throws when it is missing, while every other field has a
 * default.
 */
fun playlistFrom(json: JSONObject): Playlist = Playlist(
    id = json.getString("id"),
    name = json.stringOrNull("name") ?: "Playlist",
    trackCount = json.optInt("trackCount", 0),
    coverVersion = json.optLong("coverVersion", 0L),
    hasCustomCover = json.optBoolean("hasCustomCover", false),
    coverDirs = json.optJSONArray("coverDirs").strings(),
)

// === JSON mapping ===

fun libraryItemsFrom(array: JSONArray?): List<LibraryItem> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        val obj = array.optJSONObject(i) ?: return@mapNotNull null
        val isDir = obj.optBoolean("isDir", false)
        val name = obj.stringOrNull("name") ?: return@mapNotNull null
        val path = obj.stringOrNull("path") ?: return@mapNotNull null
        // A missing or zero mtime becomes null.
        val mtime = obj.optLong("mtime").takeIf { it > 0 }
        // Folders keep folderType and carry no track, while a file entry whose Track fails to
        // parse is dropped.
        if (isDir) LibraryItem(name, path, true, obj.stringOrNull("folderType"), null, mtime)
        else runCatching { trackFrom(obj) }.getOrNull()?.let { LibraryItem(name, path, false, null, it, mtime) }
    }
}

// Search rows: folders carry no track; a file row is kept even when its Track
// can't be parsed.
fun searchResultsFrom(array: JSONArray?): List<SearchResult> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        val obj = array.optJSONObject(i) ?: return@mapNotNull null
        val name = obj.stringOrNull("name") ?: return@mapNotNull null
        val path = obj.stringOrNull("path") ?: return@mapNotNull null
        // A row counts as a folder if either its type is "folder" or its isDir flag is set.
        val isDir = obj.stringOrNull("type") == "folder" || obj.optBoolean("isDir", false)
        val track = if (isDir) null else runCatching { trackFrom(obj) }.getOrNull()
        SearchResult(name, path, isDir, track)
    }
}

// === Playback ===

fun Track.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(path)
    .setUri(Urls.streamUrl(path))
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(artist)
            .setAlbumTitle(album)
            .setIsBrowsable(false)
            .setIsPlayable(true)
            .setArtworkUri(Uri.parse(Urls.coverUrl(path)))
            .build()
    )
    .build()
