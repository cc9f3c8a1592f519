/*
 * Fills the header row of a library list from a LibraryHero and forwards its four button taps to
 * callbacks fixed when the holder is built. Every bind rewrites each view field, so a recycled
 * holder keeps nothing from an earlier hero. The save control's state is read from OfflineManager
 * only at bind time, so it changes only on a rebind.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.databinding.ViewHeroBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager

/** Header row of a library list: cover, titles, and play, shuffle, back and offline-save controls. */
class HeroHolder(
    private val binding: ViewHeroBinding,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
    onBack: () -> Unit,
    onSave: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Listeners are set here rather than in bind because the callbacks take no arguments and never
     * change for this holder.
     */
    init {
        binding.heroPlay.setOnClickListener { onPlay() }
        binding.heroShuffle.setOnClickListener { onShuffle() }
        binding.heroBack.setOnClickListener { onBack() }
        binding.heroSave.setOnClickListener { onSave() }
    }

    fun bind(hero: LibraryHero) {
        binding.heroRoot.setBackgroundResource(hero.backgroundRes)
        binding.heroOverline.text = hero.overline
        binding.heroTitle.text = hero.title
        binding.heroMeta.text = hero.meta
        binding.heroBack.isVisible = hero.showBack
        val url = hero.coverUrl
        // With no URL the placeholder is set directly; with one, Coil shows that same placeholder
        // while loading and on failure.
        if (url == null) {
            binding.heroCover.setImageResource(hero.coverPlaceholder)
        } else {
            binding.heroCover.load(url) {
                placeholder(hero.coverPlaceholder)
                error(hero.coverPlaceholder)
            }
        }
        binding.heroPlay.isVisible = hero.playable
        binding.heroShuffle.isVisible = hero.playable
        bindSave(path = hero.savePath)
    }

    /**
     * Renders the hero's offline-save control:
     * - null path -> button and counter hidden;
     * - progressFor(path) != null -> a "first/second" progress counter, button hidden;
     * - isSaved(path) -> a disabled check;
     * - otherwise -> a download button.
     */
    private fun bindSave(path: String?) {
        if (path == null) {
            binding.heroSave.isVisible = false
            binding.heroSaveText.isVisible = false
            return
        }
        val context = binding.root.context
        val progress = OfflineManager.progressFor(path)
        val saved = OfflineManager.isSaved(context, path)
        binding.heroSave.isVisible = progress == null
        binding.heroSaveText.isVisible = progress != null
        // A progress pair of (3, 10) reads "3/10"; with no progress the text is cleared so a
        // recycled row shows no stale count.
        binding.heroSaveText.text = progress?.let { "${it.first}/${it.second}" } ?: ""
        // Enabled state, description, icon and tint are set even while the button is hidden, so
        // they are already right when a later bind shows it.
        binding.heroSave.isEnabled = !saved
        binding.heroSave.contentDescription = context.getString(
            if (saved) R.string.saved_offline else R.string.save_offline,
        )
        binding.heroSave.setImageResource(if (saved) R.drawable.ic_check else R.drawable.ic_download)
        binding.heroSave.setColorFilter(
            ContextCompat.getColor(
                context,
                if (saved) R.color.accent else R.color.text_dim,
            ),
        )
    }
}
