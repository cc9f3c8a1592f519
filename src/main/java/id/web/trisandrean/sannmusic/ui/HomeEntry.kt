package id.web.trisandrean.sannmusic.ui

import id.web.trisandrean.sannmusic.R

/**
 * One tile in a home section: a recently-played track, a playlist, a
 * folder chip, or a recently-added item.
 *
 * @property isDir for FOLDER_CHIP: whether [value] names a folder rather than a file.
 */
data class HomeEntry(
    val kind: Kind,
    val value: String,
    val title: String,
    val subtitle: String? = null,
    val coverUrl: String? = null,
    val coverPlaceholder: Int = R.drawable.ic_placeholder,
    val badge: Boolean = false,
    val isDir: Boolean = false,
) {
    /**
     * isDir is only meaningful for FOLDER_CHIP; other kinds leave it at its default of false.
     */
    enum class Kind { RECENT, PLAYLIST, FOLDER_CHIP, ADDED }
}
