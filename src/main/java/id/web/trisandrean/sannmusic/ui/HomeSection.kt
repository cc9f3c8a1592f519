package id.web.trisandrean.sannmusic.ui

import androidx.annotation.StringRes
import id.web.trisandrean.sannmusic.R

/** One titled shelf of the home screen. */
data class HomeSection(
    val title: String,
    val entries: List<HomeEntry>,
    /** When non-null the section header carries a trailing link. */
    val link: Link? = null,
) {
    /**
     * HomeAdapter shows labelRes as the text of the section header's link.
     */
    enum class Link(@StringRes val labelRes: Int) {
        PLAYLISTS(R.string.show_all),
        FOLDERS(R.string.browse_all),
    }
}
