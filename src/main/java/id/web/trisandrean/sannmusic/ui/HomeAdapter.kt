/*
 * Shows home shelves as vertical rows, each holding its own horizontal EntryAdapter, and passes
 * tile and header-link taps out through the constructor callbacks. Calling submit swaps the whole
 * list and rebinds every row, and each bind hands the section's entries to that row's inner
 * adapter.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.databinding.ItemHomeSectionBinding

/** Vertical list of home sections, each with a horizontal row of entries. */
class HomeAdapter(
    private val onEntry: (HomeEntry) -> Unit,
    private val onLink: (HomeSection.Link) -> Unit,
) : RecyclerView.Adapter<HomeAdapter.SectionHolder>() {

    private var sections: List<HomeSection> = emptyList()

    fun submit(value: List<HomeSection>) {
        sections = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SectionHolder(ItemHomeSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) =
        holder.bind(sections[position])

    /**
     * Inner so rows can reach onEntry and onLink; each holder creates one EntryAdapter and reuses
     * it for every section it is bound to.
     */
    inner class SectionHolder(private val binding: ItemHomeSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val entries = EntryAdapter(onEntry)

        init {
            binding.items.layoutManager =
                LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            binding.items.adapter = entries
            // Added once here, because adding it in bind would stack another spacing on every
            // rebind.
            binding.items.addItemDecoration(
                SpacingDecoration(
                    binding.root.resources.getDimensionPixelSize(R.dimen.card_gap),
                ),
            )
        }

        fun bind(section: HomeSection) {
            binding.title.text = section.title
            val link = section.link
            if (link == null) {
                binding.link.isVisible = false
            } else {
                binding.link.isVisible = true
                binding.link.setText(link.labelRes)
                // Set on each bind so the tap reports this section's link, not one from a section
                // the holder showed earlier.
                binding.link.setOnClickListener { onLink(link) }
            }
            entries.submit(section.entries)
        }
    }
}
