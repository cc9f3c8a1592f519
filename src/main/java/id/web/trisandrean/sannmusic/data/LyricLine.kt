package id.web.trisandrean.sannmusic.data

// One timed lyric line. timeMs == NOT_SYNCED means the line is untimed
// (plain-lyrics fallback).
data class LyricLine(val timeMs: Long, val text: String)
