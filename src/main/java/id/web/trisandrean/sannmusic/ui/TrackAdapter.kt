/*
 * Lists tracks with their title, subtitle and duration. The title of the track whose path matches
 * PlayerController.currentPath() is tinted with the accent color. submit swaps the list, and
 * refreshNowPlaying rebinds every row so the tint is checked again. The adapter does not watch
 * playback itself, so callers must invoke refreshNowPlaying. Taps report the row position, which
 * callers resolve against the list they submitted.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ItemTrackBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.formatDuration

class TrackAdapter(
    private var items: List<Track>,
    private val onClick: (index: Int) -> Unit,
) : RecyclerView.Adapter<TrackAdapter.Holder>() {

    fun submit(tracks: List<Track>) {
        items = tracks
        notifyDataSetChanged()
    }

    /** Samakan highlight ke lagu yang lagi keputar. */
    fun refreshNowPlaying() = notifyDataSetChanged()

    inner class Holder(private val b: ItemTrackBinding) :
        RecyclerView.ViewHolder(b.root) {
        // The highlight compares paths, so if the same path appears more than once, every copy is
        // tinted.
        fun bind(t: Track, index: Int) {
            val ctx = b.root.context
            b.title.text = t.title
            // When the artist is null, the album is shown instead.
            b.subtitle.text = t.artist ?: t.album
            // formatDuration returns an empty string for null or non-positive durations, which
            // leaves this field blank.
            b.duration.text = formatDuration(t.duration)

            // Lagu aktif diwarnai accent, sisanya text_primary.
            b.title.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    if (t.path == PlayerController.currentPath()) R.color.accent
                    else R.color.text_primary
                )
            )
            // The index is captured at bind time. Every change goes through notifyDataSetChanged,
            // which rebinds all rows, so the index stays in step with the list.
            b.root.setOnClickListener { onClick(index) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.bind(items[position], position)
}
