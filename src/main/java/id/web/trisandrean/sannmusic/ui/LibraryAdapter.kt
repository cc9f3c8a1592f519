/*
 * Builds one flat list from an optional hero and library items: with a hero set, position 0 is the
 * hero and item rows shift down by one. Both submit and refreshNowPlaying rebind every position,
 * the hero included. Row taps reach onItem with their item; the hero's buttons call the four
 * no-argument callbacks through HeroHolder.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemEmptyBinding
import id.web.trisandrean.sannmusic.databinding.ItemLibraryBinding
import id.web.trisandrean.sannmusic.databinding.ViewHeroBinding

/** Library rows, optionally headed by a hero. With a hero and no items, a single
 * empty-state row follows the hero. */
class LibraryAdapter(
    private val onItem: (LibraryItem) -> Unit,
    private val onPlay: () -> Unit,
    private val onShuffle: () -> Unit,
    private val onBack: () -> Unit,
    private val onSave: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var hero: LibraryHero? = null
    private var items: List<LibraryItem> = emptyList()

    fun submit(hero: LibraryHero?, entries: List<LibraryItem>) {
        this.hero = hero
        items = entries
        notifyDataSetChanged()
    }

    /** Rebinds every row so the now-playing state is redrawn. */
    fun refreshNowPlaying() {
        notifyDataSetChanged()
    }

    private val emptyRow: Boolean get() = hero != null && items.isEmpty()

    /**
     * A hero with 3 items gives 3 + 1 = 4 rows; a hero with none gives 0 + 1 + 1 = 2, the second
     * being the empty row; no hero and no items gives 0.
     */
    override fun getItemCount() =
        items.size + (if (hero != null) 1 else 0) + if (emptyRow) 1 else 0

    override fun getItemViewType(position: Int) = when {
        hero != null && position == 0 -> TYPE_HERO
        // When emptyRow holds, the hero takes position 0 and position 1 is the only other one, so
        // it is the empty row.
        emptyRow -> TYPE_EMPTY
        else -> TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_HERO -> HeroHolder(
            ViewHeroBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onPlay, onShuffle, onBack, onSave,
        )
        TYPE_EMPTY -> EmptyHolder(
            ItemEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false).root,
        )
        else -> RowHolder(
            ItemLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItem,
        )
    }

    /**
     * Any holder that is neither hero nor empty is a RowHolder, since only three view types exist.
     * With a hero, position 2 reads items[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeroHolder -> hero?.let { holder.bind(it) }
            // The empty-state row has nothing to bind.
            is EmptyHolder -> Unit
            else -> (holder as RowHolder).bind(items[position - if (hero != null) 1 else 0])
        }
    }

    private companion object {
        const val TYPE_HERO = 0
        const val TYPE_ROW = 1
        const val TYPE_EMPTY = 2
    }
}
