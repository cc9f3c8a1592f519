/*
 * Shows the Playlists tab as a two-column grid of the server's playlists. Once the view exists,
 * the fragment builds an empty adapter and asks ApiClient for the playlists. The callback then
 * fills the grid, shows an empty message, or shows a toast on error. Binding and adapter exist
 * only between onCreateView and onDestroyView, and the callbacks read _binding so that replies
 * arriving after the view is gone are dropped. Tapping a cell starts TracksActivity with the
 * playlist's id, name and cover.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.TracksActivity
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.databinding.FragmentListBinding

/** The Playlists tab: server playlists as a 2-column grid. */
class PlaylistsFragment : Fragment() {

    private var _binding: FragmentListBinding? = null
    /**
     * Throws if used outside the view's lifetime, which is why the callbacks read _binding
     * directly.
     */
    private val binding get() = _binding!!

    private var adapter: PlaylistAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts empty, and load fills it once the server answers.
        adapter = PlaylistAdapter(emptyList()) { openPlaylist(it) }
        binding.pageTitle.setText(R.string.tab_playlists)
        binding.pageTitle.isVisible = true
        binding.list.layoutManager = GridLayoutManager(requireContext(), GRID_COLUMNS)
        binding.list.adapter = adapter
        // This runs each time a view is created, so recreating the view fetches the list again.
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Both are cleared so the fragment keeps no reference to the destroyed view tree.
        adapter = null
    }

    private fun load() {
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) {
                // A reply that arrives after onDestroyView finds null and is ignored.
                val b = _binding ?: return
                b.progress.isVisible = false
                adapter?.submit(value)
                // The grid is filled even when empty, and only then is the message shown.
                if (value.isEmpty()) {
                    b.empty.setText(R.string.empty_playlists)
                    b.empty.isVisible = true
                }
            }

            override fun onError(error: Exception) {
                // The same guard keeps the error path from touching a destroyed view.
                val b = _binding ?: return
                b.progress.isVisible = false
                Toast.makeText(
                    requireContext(),
                    error.message ?: getString(R.string.error_generic),
                    Toast.LENGTH_LONG,
                ).show()
            }
        })
    }

    private fun openPlaylist(playlist: Playlist) {
        startActivity(
            Intent(requireContext(), TracksActivity::class.java)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_ID, playlist.id)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_NAME, playlist.name)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_COVER, playlist.coverUrl)
        )
    }

    private companion object {
        /**
         * Used by the GridLayoutManager, so the grid has two cells per row.
         */
        const val GRID_COLUMNS = 2
    }
}
