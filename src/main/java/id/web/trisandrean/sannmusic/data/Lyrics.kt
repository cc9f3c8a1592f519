/*
 * Turns LRC-style lyric text, or a JSON lyrics response, into a list of LyricLine sorted by time.
 * lyricsFrom prefers synced text over plain text and hands it to parseLyrics. parseLyrics reads
 * every time tag on each line through timestampOf and keeps untagged, non-header lines as
 * NOT_SYNCED.
 */
package id.web.trisandrean.sannmusic.data

import org.json.JSONObject

const val NOT_SYNCED = -1L

// [mm:ss.xx] / [m:ss.xxx] / [mm:ss:xx] — 1- to 3-digit fractional part, optional.
private val TIME_TAG = Regex("""\[(\d{1,3}):(\d{2})(?:[.:](\d{1,3}))?]""")

// Header tags like [ar:Artist] or [ti:Title] carry no timestamp digits and
// must never reach the display text.
private val HEADER_TAG = Regex("""\[[a-zA-Z#]+:.*]""")

fun parseLyrics(raw: String): List<LyricLine> {
    val lines = ArrayList<LyricLine>()
    for (rawLine in raw.replace("\r", "").split('\n')) {
        val match = TIME_TAG.findAll(rawLine).toList()
        // The text is whatever follows the last time tag; with no tag, -1 + 1 = 0 keeps the whole
        // line.
        val text = rawLine.substring((match.lastOrNull()?.range?.last ?: -1) + 1).trim()
        if (match.isEmpty()) {
            if (!text.matches(HEADER_TAG)) lines.add(LyricLine(NOT_SYNCED, text)) // plain lyrics
            continue
        }
        if (text.isEmpty()) continue
        // A line with several tags, such as "[00:10.00][00:40.00]Hi", gives one entry per tag with
        // the same text.
        for (tag in match) {
            lines.add(LyricLine(timestampOf(tag), text))
        }
    }
    // Untimed lines (-1) sort ahead of all timed ones.
    return lines.sortedBy { it.timeMs }
}

fun lyricsFrom(json: JSONObject): List<LyricLine> {
    if (json.optBoolean("notFound")) return emptyList()
    val raw = textOrNull(json, "syncedLyrics") ?: textOrNull(json, "plainLyrics") ?: ""
    return parseLyrics(raw)
}

private fun textOrNull(json: JSONObject, key: String): String? {
    val value = json.optString(key)
    return if (value.isEmpty() || value == "null") null else value
}

private fun timestampOf(tag: MatchResult): Long {
    val minutes = tag.groupValues[1].toLong()
    val seconds = tag.groupValues[2].toLong()
    // The fraction is padded to milliseconds, so [01:02.34] gives (60 + 2) * 1000 + 340 = 62340.
    val fraction = tag.groupValues[3].padEnd(3, '0').take(3)
    return (minutes * 60 + seconds) * 1000 + fraction.toLong()
}
