/*
 * Shows search output as one flat list of section headers and result rows. submit replaces the
 * whole list and redraws it. getItemViewType picks a holder class for each row, and
 * onBindViewHolder casts to that class, so the two must agree. Tapping a result row passes its
 * SearchResult to onResult.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchResultBinding
import id.web.trisandrean.sannmusic.databinding.ItemSectionHeaderBinding

/** Adapter hasil pencarian: section header + baris hasil (tap = onResult). */
class SearchAdapter(private val onResult: (SearchResult) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var rows: List<SearchRow> = emptyList()

    fun submit(value: List<SearchRow>) {
        // The list is kept as given, so it is not copied.
        rows = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * Any row that is not a Header counts as a result, so [Header, Result, Result] gives the types
     * 0, 1, 1.
     */
    override fun getItemViewType(position: Int) =
        if (rows[position] is SearchRow.Header) TYPE_HEADER else TYPE_RESULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER)
            HeaderHolder(ItemSectionHeaderBinding.inflate(inflater, parent, false))
        else
            ResultHolder(ItemSearchResultBinding.inflate(inflater, parent, false), onResult)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes the holder came from the type chosen for this same position; a mismatch
        // throws ClassCastException.
        when (val r = rows[position]) {
            is SearchRow.Header -> (holder as HeaderHolder).bind(r)
            is SearchRow.Result -> (holder as ResultHolder).bind(r.value)
        }
    }

    private companion object {
        /**
         * These values only need to differ from each other.
         */
        const val TYPE_HEADER = 0
        const val TYPE_RESULT = 1
    }
}
