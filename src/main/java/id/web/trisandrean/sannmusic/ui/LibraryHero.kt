package id.web.trisandrean.sannmusic.ui

import androidx.annotation.DrawableRes
import id.web.trisandrean.sannmusic.R

/** Content for the folder hero card (title, subtitle, cover, play state). */
data class LibraryHero(
    val overline: String,
    val title: String,
    val meta: String,
    val coverUrl: String?,
    val playable: Boolean,
    /** Folder path eligible for "save for offline", or null when the
     *  folder has no downloadable tracks / isn't a save target. */
    val savePath: String? = null,
    @DrawableRes val coverPlaceholder: Int = R.drawable.ic_folder_placeholder,
    @DrawableRes val backgroundRes: Int = R.drawable.bg_hero_green,
    val showBack: Boolean = true,
)
