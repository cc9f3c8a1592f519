package id.web.trisandrean.sannmusic.ui

import id.web.trisandrean.sannmusic.data.SearchResult

/** Baris hasil pencarian: section header atau satu hasil. */
sealed interface SearchRow {
    /**
     * The interface is sealed, so the when in SearchAdapter needs no else branch.
     */
    data class Header(val title: String) : SearchRow
    data class Result(val value: SearchResult) : SearchRow
}
