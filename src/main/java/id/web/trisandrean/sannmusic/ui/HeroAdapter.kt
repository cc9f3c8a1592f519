/*
 * Supplies zero or one header row: nothing until submit is first called, then a single HeroHolder
 * bound to the latest LibraryHero.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ViewHeroBinding

/**
 * Hero header shown as the first item of a ConcatAdapter, driven by a single [LibraryHero] state.
 */
class HeroAdapter(
    private val onPlay: () -> Unit,
    private val onShuffle: () -> Unit,
    private val onBack: () -> Unit,
) : RecyclerView.Adapter<HeroHolder>() {

    private var hero: LibraryHero? = null

    fun submit(value: LibraryHero) {
        hero = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (hero == null) 0 else 1

    /**
     * The fourth callback given to HeroHolder is an empty lambda, so that action does nothing
     * here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroHolder =
        HeroHolder(
            ViewHeroBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onPlay, onShuffle, onBack, { },
        )

    /**
     * Each submit rebinds through notifyDataSetChanged, so the header always reflects the most
     * recent hero state.
     */
    override fun onBindViewHolder(holder: HeroHolder, position: Int) {
        hero?.let(holder::bind)
    }
}
