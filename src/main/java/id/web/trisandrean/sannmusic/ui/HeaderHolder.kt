package id.web.trisandrean.sannmusic.ui

import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ItemSectionHeaderBinding

/** Section header row of the search results (Songs, Albums/Folders). */
class HeaderHolder(private val binding: ItemSectionHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(row: SearchRow.Header) {
        binding.header.text = row.title
    }
}
