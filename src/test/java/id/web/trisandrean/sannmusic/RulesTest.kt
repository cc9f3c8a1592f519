/*
 * Checks the rules under the app's jobs with fixed inputs. It covers parseLyrics and lyricsFrom;
 * the JSON mappers tracksFrom, libraryItemsFrom, searchResultsFrom and playlistFrom;
 * formatDuration and offlineCacheKey; OfflineStore's index file; and OfflineManager's refusals and
 * failures. Sign-in is needed only where a URL carries the token or tracks are read from the
 * server.
 */
package id.web.trisandrean.sannmusic

import android.net.Uri
import id.web.trisandrean.sannmusic.data.LyricLine
import id.web.trisandrean.sannmusic.data.NOT_SYNCED
import id.web.trisandrean.sannmusic.data.OfflineAlbum
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.data.libraryItemsFrom
import id.web.trisandrean.sannmusic.data.lyricsFrom
import id.web.trisandrean.sannmusic.data.parseLyrics
import id.web.trisandrean.sannmusic.data.playlistFrom
import id.web.trisandrean.sannmusic.data.searchResultsFrom
import id.web.trisandrean.sannmusic.data.tracksFrom
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.util.formatDuration
import id.web.trisandrean.sannmusic.util.offlineCacheKey
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the jobs rest on: lyrics, the JSON mapping, formats, cache keys and the offline index. */
class RulesTest : HostTest() {

    @Test
    fun lrcLinesAreTimedSortedAndStrippedOfHeaders() {
        // [ar:Cobalt] is a header and is dropped. A line with two stamps yields one line per
        // stamp, at 1000 and 5500 ms. [00:05.5] reads as 5500, [01:02.05] as 62050, and
        // [00:03:250] with a colon as 3250. The untimed "plain" gets NOT_SYNCED and sorts first,
        // and the bare [00:04] without text is dropped.
        val lines = parseLyrics("[ar:Cobalt]\r\n[00:05.5][00:01]twice\nplain\n[01:02.05]late\n[00:03:250]colon\n[00:04]")
        assertEquals(listOf(
            LyricLine(NOT_SYNCED, "plain"), LyricLine(1000, "twice"), LyricLine(3250, "colon"),
            LyricLine(5500, "twice"), LyricLine(62050, "late"),
        ), lines)
        // notFound wins over any syncedLyrics and gives no lines. A syncedLyrics holding the
        // string "null" falls back to plainLyrics as one unsynced line.
        assertEquals(emptyList<LyricLine>(), lyricsFrom(JSONObject().put("notFound", true).put("syncedLyrics", "[00:01]x")))
        assertEquals(listOf(LyricLine(NOT_SYNCED, "words")), lyricsFrom(JSONObject().put("syncedLyrics", "null").put("plainLyrics", "words")))
    }

    @Test
    fun jsonRowsMapToTracksFoldersAndPlaylists() {
        // The row without a path and the non-object are skipped. The name is the file name, the
        // title drops the extension and the artist comes from metadata. The top-level duration 9
        // is kept over metadata's 0.
        val tracks = tracksFrom(JSONArray()
            .put(JSONObject().put("path", "A/song.mp3").put("duration", 9).put("metadata", JSONObject().put("duration", 0).put("artist", "Tag")))
            .put(JSONObject().put("name", "no path"))
            .put("not an object"))
        assertEquals(listOf(Track("A/song.mp3", "song.mp3", "song", "Tag", null, 9)), tracks)

        // The nameless third row is dropped and the folder gets no track. An mtime of 0 maps to
        // null while 5 stays 5, and the file row becomes a track titled "x".
        val items = libraryItemsFrom(JSONArray()
            .put(JSONObject().put("name", "A").put("path", "A").put("isDir", true).put("folderType", "album").put("mtime", 0))
            .put(JSONObject().put("name", "x.wav").put("path", "A/x.wav").put("mtime", 5))
            .put(JSONObject().put("path", "nameless")))
        assertEquals(listOf(true to null, false to 5L), items.map { it.isDir to it.mtime })
        assertNull(items[0].track)
        assertEquals("x", items[1].track!!.title)

        // A row counts as a folder either by type "folder" or by isDir; the other rows carry a
        // track.
        val results = searchResultsFrom(JSONArray()
            .put(JSONObject().put("name", "A").put("path", "A").put("type", "folder"))
            .put(JSONObject().put("name", "B").put("path", "B").put("isDir", true))
            .put(JSONObject().put("name", "c.wav").put("path", "B/c.wav")))
        assertEquals(listOf(true, true, false), results.map { it.isDir })
        assertEquals("c", results[2].track!!.title)

        signIn()
        // The id "p 1" is URL-encoded as p%201, and coverVersion goes in as v. A custom cover uses
        // the playlist-cover URL; otherwise the first entry of coverDirs gives an /api/cover URL,
        // and no dirs give no cover. Both URLs carry the token, and a missing name becomes
        // "Playlist".
        fun playlist(custom: Boolean, dirs: JSONArray) = playlistFrom(JSONObject().put("id", "p 1").put("coverVersion", 7)
            .put("hasCustomCover", custom).put("coverDirs", dirs))
        assertTrue(playlist(true, JSONArray().put("A")).coverUrl!!.startsWith(server.url + "/api/playlist-cover/p%201?v=7&token="))
        assertTrue(playlist(false, JSONArray().put("A").put("B")).coverUrl!!.startsWith(server.url + "/api/cover?path=A&token="))
        assertNull(playlist(false, JSONArray()).coverUrl)
        assertEquals("Playlist", playlist(false, JSONArray()).name)
    }

    @Test
    fun durationsAndCacheKeys() {
        // Null and zero give an empty string; 59 s gives 0:59, 65 s gives 1:05, and 3725 s gives
        // 1:02:05 with hours and padded minutes.
        assertEquals(listOf("", "", "0:59", "1:05", "1:02:05"), listOf(null, 0L, 59L, 65L, 3725L).map(::formatDuration))
        // The token parameter is removed while the others, the repeated x included, keep their
        // order, so a cached entry is still found after the token changes.
        assertEquals("https://h/api/stream?path=a%2Fb&x=1&x=2",
            offlineCacheKey(Uri.parse("https://h/api/stream?path=a%2Fb&token=t1&x=1&x=2")))
        assertEquals(offlineCacheKey(Uri.parse("https://h/s?path=a&token=old")), offlineCacheKey(Uri.parse("https://h/s?path=a&token=new")))
    }

    @Test
    fun theOfflineIndexSurvivesMissingAndDamagedFiles() {
        // OfflineStore.load reads offline.json in the files directory; a missing file and
        // unparseable JSON both give an empty list.
        val file = File(app.filesDir, "offline.json")
        assertEquals(emptyList<OfflineAlbum>(), OfflineStore.load(app))
        file.writeText("{not json")
        assertEquals(emptyList<OfflineAlbum>(), OfflineStore.load(app))
        // The album with an empty path and the bare number are skipped. Missing fields get
        // defaults: the name becomes the path's last segment "B", the number becomes 0, and the
        // track's title comes from its file name.
        file.writeText("""{"albums":[{"path":""},{"path":"A/B","tracks":[{"path":"A/B/x.wav"}]}, 3]}""")
        assertEquals(listOf(OfflineAlbum("A/B", "B", 0, listOf(Track("A/B/x.wav", "x.wav", "x", null, null, null)))), OfflineStore.load(app))

        val track = Track("A/B/y.wav", "y.wav", "Y", "Art", "Alb", 3)
        // Saving two albums keeps both; the sort by track count only fixes the order for the
        // comparison, and the saved track reads back equal in every field.
        OfflineStore.save(app, OfflineAlbum("A/B", "Bee", 1, listOf(track)))
        OfflineStore.save(app, OfflineAlbum("C", "C", 2, emptyList()))
        assertEquals(listOf("C" to 0, "A/B" to 1), OfflineStore.load(app).map { it.path to it.tracks.size }.sortedBy { it.second })
        assertEquals(track, OfflineStore.load(app).first { it.path == "A/B" }.tracks.single())
        // remove drops only the named path.
        OfflineStore.remove(app, "A/B")
        assertFalse(OfflineStore.contains(app, "A/B"))
        assertTrue(OfflineStore.contains(app, "C"))
    }

    @Test
    fun offlineSavesAreRefusedWhenEmptySavingOrSavedAndFailWithoutACache() {
        signIn()
        val events = mutableListOf<Pair<String, Boolean>>()
        val listener = object : OfflineManager.Listener {
            override fun onOfflineChanged(path: String, failed: Boolean) { events += path to failed }
        }
        OfflineManager.addListener(listener)
        try {
            // An empty track list and a path OfflineStore already holds are both refused without
            // any event.
            OfflineManager.save(app, "Empty", emptyList())
            OfflineStore.save(app, OfflineAlbum("Saved", "Saved", 1, emptyList()))
            OfflineManager.save(app, "Saved", tracksIn("Albums/Blue Album"))
            idle()
            assertEquals(emptyList<Pair<String, Boolean>>(), events)
            assertFalse(OfflineManager.isSaving("Empty") || OfflineManager.isSaving("Saved"))

            val tracks = tracksIn("Albums/Blue Album")
            // Holding the cache's monitor keeps the first save in progress, so the second call for
            // the same path starts nothing new and progress stays at 0 of 2.
            synchronized(MediaCache.get()!!) {
                OfflineManager.save(app, "Albums/Blue Album", tracks)
                OfflineManager.save(app, "Albums/Blue Album", tracks)
                assertEquals(0 to 2, OfflineManager.progressFor("Albums/Blue Album"))
            }
            // One save: its start, a tick for each track and its end, none of them failed.
            idleUntil { OfflineStore.contains(app, "Albums/Blue Album") && !OfflineManager.isSaving("Albums/Blue Album") }
            idle()
            assertEquals(List(4) { "Albums/Blue Album" to false }, events)

            // With the cache released and its singleton cleared, a save has no cache to write to
            // and reports a single failed event.
            MediaCache.get()!!.release()
            setStatic(MediaCache::class.java, "cache", null)
            events.clear()
            OfflineManager.save(app, "Artists/Cobalt/Red Album", tracksIn("Artists/Cobalt/Red Album"))
            idle()
            assertEquals(listOf("Artists/Cobalt/Red Album" to true), events)
        } finally {
            // Removed in finally, so a failed assertion does not leave this listener registered
            // with OfflineManager for later tests.
            OfflineManager.removeListener(listener)
        }
    }
}
