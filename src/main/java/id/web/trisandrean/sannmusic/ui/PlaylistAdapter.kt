/*
 * Fills a playlist grid, with each cell showing a name, a track count, and either cover art or a
 * folder icon. The constructor list is replaced by submit, which redraws every cell. Each cell's
 * click hands its playlist to the onClick callback given to the adapter.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.databinding.ItemPlaylistBinding

/** Playlist grid cell: cover art when there is one, a folder icon otherwise. */
class PlaylistAdapter(
    private var items: List<Playlist>,
    private val onClick: (Playlist) -> Unit,
) : RecyclerView.Adapter<PlaylistAdapter.Holder>() {

    /**
     * Swaps in the new list wholesale, and notifyDataSetChanged then rebinds all cells.
     */
    fun submit(playlists: List<Playlist>) {
        items = playlists
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemPlaylistBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Holder is a nested class, not an inner one, so it cannot reach the adapter's callback
        // and gets it passed in here.
        return Holder(binding, onClick)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    class Holder(
        private val binding: ItemPlaylistBinding,
        private val onClick: (Playlist) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(playlist: Playlist) {
            binding.name.text = playlist.name
            // A count of 1 takes the singular string; every other count, 0 included, uses the
            // counted form.
            binding.meta.text = if (playlist.trackCount == 1) {
                binding.root.context.getString(R.string.track_count_one)
            } else {
                binding.root.context.getString(R.string.track_count, playlist.trackCount)
            }

            val cover = playlist.coverUrl
            // Both views are set on every bind, so a reused cell that showed art hides it when
            // this playlist has no cover.
            binding.coverFolder.isVisible = cover == null
            binding.cover.isVisible = cover != null
            // With no cover URL nothing is queued, and the art view simply stays hidden.
            cover?.let {
                val request = ImageRequest.Builder(binding.cover.context)
                    .data(it)
                    .target(binding.cover)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .build()
                Coil.imageLoader(binding.cover.context).enqueue(request)
            }

            binding.root.setOnClickListener { onClick(playlist) }
        }
    }
}
