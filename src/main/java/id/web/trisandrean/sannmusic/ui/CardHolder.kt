/*
 * Binds one HomeEntry into a card row with title, optional subtitle, badge flag and a Coil-loaded
 * cover, and passes clicks back to the caller's callback.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import id.web.trisandrean.sannmusic.databinding.ItemRecentCardBinding

class CardHolder(private val binding: ItemRecentCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(entry: HomeEntry, onEntry: (HomeEntry) -> Unit) {
        binding.title.text = entry.title
        binding.subtitle.text = entry.subtitle
        // A null or blank subtitle hides the line instead of leaving an empty gap.
        binding.subtitle.isVisible = !entry.subtitle.isNullOrBlank()
        binding.badge.isVisible = entry.badge

        binding.cover.load(entry.coverUrl) {
            placeholder(entry.coverPlaceholder)
            error(entry.coverPlaceholder)
        }
        binding.root.setOnClickListener { onEntry(entry) }
    }
}
