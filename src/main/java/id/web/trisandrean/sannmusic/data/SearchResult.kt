/*
 * One search hit: either a folder or an entry with optional track details.
 */
package id.web.trisandrean.sannmusic.data

data class SearchResult(
    val name: String,
    val path: String,
    val isDir: Boolean,
    val track: Track?
)
