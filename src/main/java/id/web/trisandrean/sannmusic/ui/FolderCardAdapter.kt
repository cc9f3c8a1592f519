/*
 * Renders LibraryItem folders as cards showing the name, the folder type and a cover fetched from
 * a URL built from the item's path. The adapter keeps the current list and creates Holders that
 * each carry the click callback, so binding only needs the item.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemFolderCardBinding
import id.web.trisandrean.sannmusic.util.Urls

class FolderCardAdapter(
    private val onItem: (LibraryItem) -> Unit,
) : RecyclerView.Adapter<FolderCardAdapter.Holder>() {

    private var items: List<LibraryItem> = emptyList()

    /**
     * Stores the given list reference and redraws all cards; there is no diffing.
     */
    fun submit(folders: List<LibraryItem>) {
        items = folders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemFolderCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItem)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.bind(items[position])

    /**
     * Holds the callback itself, so one instance can be rebound to different items as rows are
     * recycled.
     */
    class Holder(
        private val binding: ItemFolderCardBinding,
        private val onItem: (LibraryItem) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LibraryItem) {
            binding.name.text = item.name
            binding.subtitle.text = item.folderType

            // The same placeholder shows while loading and after a failed load, so every card
            // still displays an image.
            binding.cover.load(Urls.coverUrl(item.path)) {
                placeholder(R.drawable.ic_placeholder)
                error(R.drawable.ic_placeholder)
            }
            binding.root.setOnClickListener { onItem(item) }
        }
    }
}
