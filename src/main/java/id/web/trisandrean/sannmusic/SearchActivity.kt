/*
 * Runs a debounced server search from a text field and shows the results as headed sections in a
 * list. A main-thread Handler and one shared Runnable carry the debounce: each edit cancels the
 * queued search and queues it again. Each response is checked against the field's current text
 * before it is shown. Tapping a folder sends its path to MainActivity. Tapping a song loads its
 * parent folder's listing so PlayerController can queue the whole folder, starting at that song.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ActivitySearchBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.SearchAdapter
import id.web.trisandrean.sannmusic.ui.SearchRow
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * Full-screen search that queries the server and groups results into
 * Songs and Albums/Folders. Debounced so the API isn't hit on every keystroke.
 */
class SearchActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchBinding
    private lateinit var adapter: SearchAdapter

    /**
     * Bound to the main looper, so the delayed search runs on the UI thread and can read the views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks can cancel exactly the search that is still waiting.
     */
    private val pending = Runnable { runSearch() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.searchRoot.padForSystemBars(top = true, bottom = true)

        // Each tapped result row is passed to openResult.
        adapter = SearchAdapter { openResult(it) }
        binding.results.layoutManager = LinearLayoutManager(this)
        binding.results.adapter = adapter

        binding.back.setOnClickListener { finish() }

        binding.query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Cancel then re-post on every edit. Typing "abc" quickly gives one search, 300 ms
                // after the "c".
                handler.removeCallbacks(pending)
                handler.postDelayed(pending, DEBOUNCE_MS)
            }
        })

        // Focus the field and bring up the keyboard straight away.
        binding.query.requestFocus()
        // Posted to the view's queue so the keyboard request runs after requestFocus has taken
        // effect.
        binding.query.post {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.query, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a search still waiting in the queue so it cannot run once the activity is
        // destroyed.
        handler.removeCallbacks(pending)
    }

    private fun runSearch() {
        // Null text becomes "" and whitespace is trimmed. For example, " a " becomes "a", which is
        // below the minimum length.
        val query = binding.query.text?.toString()?.trim().orEmpty()
        // Short queries clear the list without a request. The empty message stays hidden because
        // the length check in showResults fails too.
        if (query.length < MIN_QUERY_LENGTH) {
            showResults(query, emptyList())
            return
        }
        ApiClient.search(query, object : ApiClient.Callback<List<SearchResult>> {
            override fun onSuccess(value: List<SearchResult>) {
                // Ignore stale responses if the query changed while we waited.
                if (binding.query.text?.toString()?.trim() != query) return
                showResults(query, value)
            }

            override fun onError(error: Exception) {
                // Same staleness check as onSuccess. A failure for the current query shows an
                // empty list, which brings up the empty message.
                if (binding.query.text?.toString()?.trim() != query) return
                showResults(query, emptyList())
            }
        })
    }

    private fun showResults(query: String, results: List<SearchResult>) {
        // Songs come before folders, and each header is added only if its section has items. For
        // example, 3 songs and 1 folder give 6 rows.
        val songs = results.filter { !it.isDir }
        val folders = results.filter { it.isDir }

        val rows = mutableListOf<SearchRow>()
        if (songs.isNotEmpty()) {
            rows.add(SearchRow.Header(getString(R.string.search_songs)))
            rows.addAll(songs.map { SearchRow.Result(it) })
        }
        if (folders.isNotEmpty()) {
            rows.add(SearchRow.Header(getString(R.string.search_albums)))
            rows.addAll(folders.map { SearchRow.Result(it) })
        }
        adapter.submit(rows)

        binding.emptyTitle.text = getString(R.string.search_empty, query)
        // The "no results" view appears only for a query long enough to have been sent.
        binding.empty.visibility =
            if (rows.isEmpty() && query.length >= MIN_QUERY_LENGTH) View.VISIBLE else View.GONE
    }

    private fun openResult(result: SearchResult) {
        // The flags reuse an existing MainActivity in the task rather than stacking a new one.
        if (result.isDir) {
            // Jump to the folder in the library.
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra(EXTRA_OPEN_FOLDER, result.path)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
            return
        }
        // Play the song with the rest of its folder queued; fall back to the single track.
        val track = result.track ?: return
        // Parent folder of the track. "a/b/x.mp3" gives "a/b", and a path with no slash gives "".
        val folder = result.path.substringBeforeLast('/', missingDelimiterValue = "")
        ApiClient.library(folder, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                val tracks = value.items.mapNotNull { it.track }
                val startIndex = tracks.indexOfFirst { it.path == result.path }
                // An empty listing falls back to a queue holding only the tapped track.
                if (tracks.isEmpty()) {
                    PlayerController.playQueue(listOf(track), 0, folderLabel(folder))
                } else {
                    PlayerController.playQueue(tracks, startIndex.coerceAtLeast(0), folderLabel(folder))
                }
            }

            override fun onError(error: Exception) {
                // A failed listing still plays the tapped track on its own.
                PlayerController.playQueue(listOf(track), 0, folderLabel(folder))
            }
        })
    }

    /**
     * Uses the last path segment as the label, so "a/b" gives "b". An empty folder path falls back
     * to the search string.
     */
    private fun folderLabel(folder: String): String =
        folder.substringAfterLast('/').ifEmpty { getString(R.string.search) }

    companion object {
        /**
         * Intent extra key that carries the folder path to MainActivity.
         */
        const val EXTRA_OPEN_FOLDER = "open_folder"
        private const val DEBOUNCE_MS = 300L
        private const val MIN_QUERY_LENGTH = 2
    }
}
