/*
 * Shows the favorite tracks as a list headed by a playlist-style hero, fetching them through
 * ApiClient each time the view is created. onViewCreated builds a ConcatAdapter of HeroAdapter and
 * TrackAdapter, and load then fills both when the request returns. The fetched list is kept in
 * tracks, so row taps and the hero's play and shuffle buttons all queue the same data. A player
 * listener registered between onStart and onStop refreshes the now-playing highlight when the
 * track changes.
 */
package id.web.trisandrean.sannmusic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentListBinding
import id.web.trisandrean.sannmusic.playback.PlayerController

class FavoritesFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; async callbacks check it to skip work
     * once the view is gone.
     */
    private var _binding: FragmentListBinding? = null
    private var adapter: TrackAdapter? = null

    /**
     * Last successful favorites result; it stays empty until load succeeds, so playAll does
     * nothing before then.
     */
    private var tracks: List<Track> = emptyList()

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            refreshAccent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding!!

        // Not playable until the favorites have loaded
        val hero = HeroAdapter(
            onPlay = { playAll(shuffled = false) },
            onShuffle = { playAll(shuffled = true) },
            onBack = { },
        )
        // With a count of 0 the hero's meta reads as zero tracks until load replaces it with the
        // real size.
        hero.submit(favoritesHero(0, playable = false))

        // Rows start empty; a tap queues the whole fetched list and starts at the tapped index.
        adapter = TrackAdapter(emptyList()) { index ->
            PlayerController.playQueue(tracks, index, from = FAVORITES_LABEL)
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // The hero comes first, above the tracks, in one scrolling list.
        binding.list.adapter = ConcatAdapter(hero, adapter!!)

        load(hero)
    }

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        // Refreshes right away because track changes made while stopped were not observed.
        refreshAccent()
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view references means callbacks that arrive later return early instead of
        // touching a dead view.
        _binding = null
        adapter = null
    }

    private fun load(hero: HeroAdapter) {
        ApiClient.favorites(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) {
                // The callback can arrive after onDestroyView; with no binding the result is
                // dropped and tracks is left unchanged.
                val b = _binding ?: return
                b.progress.visibility = View.GONE
                tracks = value
                hero.submit(favoritesHero(value.size, playable = value.isNotEmpty()))
                adapter?.submit(value)
                // An empty result still submits an empty list and a non-playable hero with count
                // 0, then shows the empty message.
                if (value.isEmpty()) {
                    b.empty.setText(R.string.empty_favorites)
                    b.empty.visibility = View.VISIBLE
                }
            }

            // A failure leaves the hero unplayable and the list empty; the toast falls back to a
            // generic string when the exception has no message.
            override fun onError(error: Exception) {
                val b = _binding ?: return
                b.progress.visibility = View.GONE
                Toast.makeText(
                    requireContext(),
                    error.message ?: getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            }
        })
    }

    private fun favoritesHero(count: Int, playable: Boolean) = LibraryHero(
        overline = getString(R.string.overline_playlist),
        title = getString(R.string.tab_favorites),
        meta = trackCountLabel(count),
        coverUrl = null,
        playable = playable,
        coverPlaceholder = R.drawable.bg_fav_tile_heart,
        backgroundRes = R.drawable.bg_hero_purple,
    )

    /**
     * For example, 1 gives track_count_one, while 0 or 12 use track_count formatted with that
     * number.
     */
    private fun trackCountLabel(count: Int) =
        if (count == 1) getString(R.string.track_count_one) else getString(R.string.track_count, count)

    /**
     * shuffled() returns a reordered copy, so the stored tracks order, which row taps rely on, is
     * unchanged.
     */
    private fun playAll(shuffled: Boolean) {
        if (tracks.isEmpty()) return
        PlayerController.playQueue(
            if (shuffled) tracks.shuffled() else tracks,
            0,
            from = FAVORITES_LABEL,
        )
    }

    /**
     * adapter is null after onDestroyView, so this call does nothing then.
     */
    private fun refreshAccent() {
        adapter?.refreshNowPlaying()
    }

    private companion object {
        /** Queue source label used when playing favorites. */
        const val FAVORITES_LABEL = "Favorites"
    }
}
