/*
 * Shows a HomeEntry as one chip labelled with its title, and reports taps on that entry through
 * the callback.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ItemChipBinding

class ChipHolder(private val binding: ItemChipBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(entry: HomeEntry, onEntry: (HomeEntry) -> Unit) {
        binding.chip.text = entry.title
        binding.chip.setOnClickListener { onEntry(entry) }
    }
}
