package id.web.trisandrean.sannmusic.data

/** Sebuah lagu. */
data class Track(
    val path: String,
    val name: String,
    val title: String,
    val artist: String?,
    val album: String?,
    val duration: Long?
)
