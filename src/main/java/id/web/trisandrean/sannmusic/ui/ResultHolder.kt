/*
 * Binds one search hit as either a folder row or a track row. A folder shows the folder icon and a
 * fixed label, with no duration. A track shows its title, a subtitle, its duration and a cover
 * loaded from the result's path. Tapping either kind hands the result to onResult.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchResultBinding
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.formatDuration

/** A search hit: a folder or a track. */
class ResultHolder(
    private val binding: ItemSearchResultBinding,
    private val onResult: (SearchResult) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(result: SearchResult) {
        val track = result.track

        // Both views are set on every bind, so a reused row never shows a stale icon or cover.
        binding.folderIcon.isVisible = result.isDir
        binding.cover.isVisible = !result.isDir

        if (result.isDir) {
            binding.title.text = result.name
            binding.subtitle.text = binding.root.context.getString(R.string.overline_folder)
            binding.duration.text = null
        } else {
            // Without tag data the file name loses its last extension, so "song.live.mp3" becomes
            // "song.live"; a name without a dot stays whole.
            binding.title.text = track?.title ?: result.name.substringBeforeLast('.')
            // Tries the artist, then the album, then a generic songs label.
            binding.subtitle.text = track?.artist
                ?: track?.album
                ?: binding.root.context.getString(R.string.search_songs)
            // A missing duration leaves the field blank rather than formatting a value.
            binding.duration.text = track?.duration?.let { formatDuration(it) }
            val request = ImageRequest.Builder(binding.cover.context)
                .data(Urls.coverUrl(result.path))
                .target(binding.cover)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .build()
            Coil.imageLoader(binding.cover.context).enqueue(request)
        }

        binding.root.setOnClickListener { onResult(result) }
    }
}
