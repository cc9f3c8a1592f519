/*
 * Lists HomeEntry items, using a chip layout for folder-chip entries and a card layout for every
 * other kind. getItemViewType picks the type, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder gives each holder its entry plus the shared click callback.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ItemChipBinding
import id.web.trisandrean.sannmusic.databinding.ItemRecentCardBinding

class EntryAdapter(
    private val onEntry: (HomeEntry) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var entries: List<HomeEntry> = emptyList()

    /**
     * Replaces the list reference and redraws every row, with no per-item diffing or change
     * animations.
     */
    fun submit(value: List<HomeEntry>) {
        entries = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = entries.size

    override fun getItemViewType(position: Int) =
        if (entries[position].kind == HomeEntry.Kind.FOLDER_CHIP) TYPE_CHIP else TYPE_CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_CHIP) {
            ChipHolder(ItemChipBinding.inflate(inflater, parent, false))
        } else {
            CardHolder(ItemRecentCardBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = entries[position]
        when (holder) {
            is ChipHolder -> holder.bind(entry, onEntry)
            is CardHolder -> holder.bind(entry, onEntry)
        }
    }

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; any type other than TYPE_CHIP
     * is inflated as a card.
     */
    private companion object {
        const val TYPE_CARD = 0
        const val TYPE_CHIP = 1
    }
}
