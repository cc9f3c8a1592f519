package id.web.trisandrean.sannmusic.data

// An album saved for offline playback, with the time it was saved.
data class OfflineAlbum(
    val path: String,
    val title: String,
    val savedAt: Long,
    val tracks: List<Track>,
)
