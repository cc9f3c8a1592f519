/*
 * Shows each offline folder as a card, with its title, its track count and a cover fetched from
 * the folder's path. The list lives in one field that submit replaces, and every change redraws
 * all cards. Each bind checks PlayerController's current path to colour the card. A card is lit
 * when that path is the folder itself or lies inside it. Because that check runs only while
 * binding, refreshNowPlaying must be called when playback moves so the colours catch up.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.OfflineAlbum
import id.web.trisandrean.sannmusic.databinding.ItemLibraryBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls

/**
 * One card per offline folder. Tap plays it, long-press removes it.
 */
class OfflineAdapter(
    private val onPlay: (OfflineAlbum) -> Unit,
    private val onRemove: (OfflineAlbum) -> Unit,
) : RecyclerView.Adapter<OfflineAdapter.Holder>() {

    /**
     * Replaced as a whole by submit and never changed in place, so positions given to
     * onBindViewHolder always index the latest list.
     */
    private var albums: List<OfflineAlbum> = emptyList()

    fun submit(value: List<OfflineAlbum>) {
        albums = value
        // There is no diffing, so every visible card is rebound, even ones that did not change.
        notifyDataSetChanged()
    }

    /** The playing track moved, so the lit-up state of several cards is stale. */
    fun refreshNowPlaying() = notifyDataSetChanged()

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(albums[position])

    inner class Holder(
        private val binding: ItemLibraryBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(album: OfflineAlbum) {
            val context = binding.root.context
            binding.name.text = album.title
            // Exactly one track uses the singular string; any other count, zero included, goes to
            // the counted form.
            binding.subtitle.text = if (album.tracks.size == 1) {
                context.getString(R.string.track_count_one)
            } else {
                context.getString(R.string.track_count, album.tracks.size)
            }
            // Folder cards have no length to show, so the shared row layout's duration field is
            // blanked.
            binding.duration.text = null

            // The cover loads asynchronously, and the placeholder shows both while loading and
            // when the fetch fails.
            val request = ImageRequest.Builder(binding.cover.context)
                .data(Urls.coverUrl(album.path))
                .target(binding.cover)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .build()
            Coil.imageLoader(binding.cover.context).enqueue(request)

            // The colour is set on every bind in both cases, so a reused card never keeps an old
            // highlight.
            binding.name.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (containsCurrentTrack(album)) R.color.accent else R.color.text_primary,
                )
            )

            binding.root.setOnClickListener { onPlay(album) }
            binding.root.setOnLongClickListener {
                onRemove(album)
                // Returning true marks the long press as handled, so the tap handler does not also
                // fire.
                true
            }
        }

        // True when the playing track is this folder itself or lies inside it.
        private fun containsCurrentTrack(album: OfflineAlbum): Boolean {
            val current = PlayerController.currentPath() ?: return false
            // The slash stops sibling matches: for "Music/Rock", "Music/Rock/a.mp3" lights the
            // card but "Music/Rockabilly/a.mp3" does not.
            return current == album.path || current.startsWith(album.path + "/")
        }
    }
}
