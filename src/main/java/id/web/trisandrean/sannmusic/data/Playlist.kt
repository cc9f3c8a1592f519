package id.web.trisandrean.sannmusic.data

import id.web.trisandrean.sannmusic.util.Urls

/**
 * Playlist user.
 * coverDirs: folder album yang dipakai untuk cover otomatis,
 * dipakai bila hasCustomCover=false.
 */
data class Playlist(
    val id: String,
    val name: String,
    val trackCount: Int,
    val coverVersion: Long,
    val hasCustomCover: Boolean,
    val coverDirs: List<String>
) {
    /** URL cover playlist, atau null bila tidak ada. */
    val coverUrl: String?
        get() = when {
            hasCustomCover -> Urls.playlistCoverUrl(id, coverVersion)
            coverDirs.isNotEmpty() -> Urls.coverUrl(coverDirs.first())
            else -> null
        }
}
