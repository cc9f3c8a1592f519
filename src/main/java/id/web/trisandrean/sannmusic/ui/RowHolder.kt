/*
 * Binds one library entry as either a folder row or a track row. A folder shows its icon, its
 * folderType as the subtitle, and no duration. A track shows its cover, artist or album, and
 * formatted length. The cover is fetched from the item's path. The name turns the accent colour
 * only when the item's path equals PlayerController's current path exactly, and tapping hands the
 * item to onItem.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemLibraryBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.formatDuration

/** One entry: a named folder, or a track with its artist and length. */
class RowHolder(
    private val binding: ItemLibraryBinding,
    private val onItem: (LibraryItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: LibraryItem) {
        val context = binding.root.context

        // Folders show their own name; tracks their title, or the file name
        // without its extension.
        binding.name.text = if (item.isDir) item.name else item.track?.title ?: item.name.substringBeforeLast('.')

        // Icon and cover visibility are set in both branches, so a reused row from the other kind
        // never keeps the wrong one.
        if (item.isDir) {
            binding.folderIcon.isVisible = true
            binding.cover.isVisible = false
            binding.subtitle.text = item.folderType
            binding.duration.text = null
        } else {
            binding.folderIcon.isVisible = false
            binding.cover.isVisible = true
            // Falls back to the album when there is no artist; with neither, the subtitle is
            // blank.
            binding.subtitle.text = item.track?.artist ?: item.track?.album
            // The nullable duration goes straight to formatDuration, which decides what an unknown
            // length shows.
            binding.duration.text = formatDuration(item.track?.duration)
            val request = ImageRequest.Builder(binding.cover.context)
                .data(Urls.coverUrl(item.path))
                .target(binding.cover)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .build()
            Coil.imageLoader(binding.cover.context).enqueue(request)
        }

        // Highlight the row that is playing now.
        val playing = item.path == PlayerController.currentPath()
        // The match is exact, so a folder row lights up only if its own path is the current one,
        // not when a track inside it plays.
        binding.name.setTextColor(
            ContextCompat.getColor(
                context, if (playing) R.color.accent else R.color.text_primary
            )
        )

        // The listener is set again on each bind, so it always carries the item now shown.
        binding.root.setOnClickListener { onItem(item) }
    }
}
