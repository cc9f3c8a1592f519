package id.web.trisandrean.sannmusic

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import coil.load
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.databinding.ActivityMainBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.FavoritesFragment
import id.web.trisandrean.sannmusic.ui.HomeFragment
import id.web.trisandrean.sannmusic.ui.LibraryFragment
import id.web.trisandrean.sannmusic.ui.PlaylistsFragment
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * Shell utama. Tab bawah + overflow (Offline / Tentang / Keluar). Konten tiap tab adalah
 * Fragment-nya sendiri, di-host di R.id.fragmentContainer; mini-player tetap di sini.
 *
 * Navigasi antar-tab memakai show/hide (bukan replace/add), sehingga tiap tab
 * mempertahankan statusnya saat pindah-pindah.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /** Instance fragmen tab, dibuat sekali lalu di-show/hide (bukan dibuat ulang). */
    private val fragments = LinkedHashMap<Int, Fragment>()
    private var selectedTab: Int = R.id.nav_home

    /** True selama pilihan bilah bawah diatur lewat kode (bukan ketukan), agar
     *  listener tidak ikut bereaksi. */
    private var syncingNav: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shell.padForSystemBars(top = true, bottom = true) // edge-to-edge
        buildTabs()
        // Zero matches no tab's resource id, so the first showTab always differs from selectedTab
        // and runs the show/hide transaction, even when the restored tab equals the default.
        selectedTab = 0  // paksa showTab pertama menjalankan show/hide
        showTab(savedInstanceState?.getInt(STATE_TAB) ?: R.id.nav_home)
        handleIntent(intent)  // baca open_folder → ke tab Folder

        binding.searchPill.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        binding.overflow.setOnClickListener { showOverflow(it) }

        binding.bottomNav.setOnItemSelectedListener {
            if (!syncingNav) showTab(it.itemId)   // hanya pilihan dari ketukan pengguna
            true
        }
        // reselect = ketuk tab yang sama → kembali ke root-nya.
        binding.bottomNav.setOnItemReselectedListener {
            // After clearNavSelection the bar can still report an earlier item as selected, so
            // tapping it arrives here as a reselect even though another tab is shown.
            if (selectedTab != it.itemId) {
                // Pilihan bilah bawah bisa tidak sinkron dengan selectedTab (mis. setelah
                // clearNavSelection); tampilkan tab itu dan tandai item-nya.
                showTab(it.itemId)
                binding.bottomNav.menu.findItem(it.itemId)?.isChecked = true
            } else if (it.itemId == R.id.nav_albums || it.itemId == R.id.nav_artists) {
                (fragments[it.itemId] as? LibraryFragment)?.resetToRoot()
            }
        }

        binding.miniPlayer.setOnClickListener { startActivity(Intent(this, PlayerActivity::class.java)) }
        binding.miniPlayPause.setOnClickListener { PlayerController.togglePlayPause() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TAB, selectedTab)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getIntent return this newest one, not the intent that
        // started the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    /** Extra open_folder → buka tab Folder di folder itu. */
    private fun handleIntent(intent: Intent?) {
        val path = intent?.getStringExtra(SearchActivity.EXTRA_OPEN_FOLDER) ?: return
        // The extra is removed once handled, so the same Intent object cannot open the folder a
        // second time when it is read again.
        intent.removeExtra(SearchActivity.EXTRA_OPEN_FOLDER)
        openFolder(path)
    }

    override fun onStart() {
        super.onStart()
        // Changes during onStop are missed because the listener is removed there, so the
        // mini-player refreshes right after registering.
        PlayerController.addListener(playerListener); updateMiniPlayer()
    }
    override fun onStop() {
        super.onStop(); PlayerController.removeListener(playerListener)
    }

    /** Buka tab Folder & navigasi ke [path]. */
    fun openFolder(path: String) {
        // The tab is shown first, then the folder fragment built in buildTabs is sent to the path.
        openTab(R.id.nav_folders)
        (fragments[R.id.nav_folders] as? LibraryFragment)?.openDir(path)
    }

    /** Pindah tab. */
    fun openTab(itemId: Int) = showTab(itemId)

    /** Membuat instance tab SEKALI (add + commitNow langsung). commitNow: tiap fragmen
     *  selesai attach sebelum jalan pertama showTab — kalau tidak, showTab berikutnya
     *  bisa melewati fragmen yang belum commit. */
    private fun buildTabs() {
        val t = supportFragmentManager.beginTransaction()
        listOf<Pair<Int, () -> Fragment>>(
            R.id.nav_home to { HomeFragment() },
            R.id.nav_playlists to { PlaylistsFragment() },
            R.id.nav_favorites to { FavoritesFragment() },
            R.id.nav_albums to { LibraryFragment().withBucket("Albums") },
            R.id.nav_artists to { LibraryFragment().withBucket("Artists") },
            R.id.nav_folders to { LibraryFragment() },
        ).forEach { (id, create) ->
            // find-or-create: setelah recreate, fragmen yang dipulihkan FragmentManager
            // dipakai ulang lewat tag-nya.
            val f = supportFragmentManager.findFragmentByTag(id.toString())
                ?: create().also { nf -> t.add(R.id.fragmentContainer, nf, id.toString()) }
            fragments[id] = f
        }
        t.commitNow()
    }

    /** Tampilkan satu tab dan sembunyikan yang lain; bilah bawah hanya mencerminkannya. */
    private fun showTab(itemId: Int) {
        // An id with no built fragment is ignored, leaving the current tab and bar selection
        // unchanged.
        fragments[itemId] ?: return
        if (selectedTab != itemId) {
            val t = supportFragmentManager.beginTransaction()
            fragments.forEach { (id, f) -> if (id == itemId) t.show(f) else t.hide(f) }
            // commit is asynchronous, but selectedTab updates at once, so a repeated call before
            // it runs does not queue a second transaction.
            t.commit()
            selectedTab = itemId
        }
        // Tab tanpa item di bilah bawah mengosongkan pilihan bilah bawah.
        selectNavTab(itemId)
    }

    private fun selectNavTab(itemId: Int) {
        if (binding.bottomNav.menu.findItem(itemId) == null) {
            clearNavSelection(); return
        }
        // Already checked, so setting it again would only fire the listener for nothing.
        if (binding.bottomNav.selectedItemId == itemId) return
        // Setting selectedItemId fires the item-selected listener. The flag keeps that callback
        // from calling showTab again for a change made here.
        syncingNav = true
        binding.bottomNav.selectedItemId = itemId
        syncingNav = false
    }

    /** Kosongkan pilihan bilah bawah (tab tanpa item, mis. Folder). Grup eksklusif tak bisa
     *  tanpa pilihan, jadi eksklusivitas grup dimatikan sementara. */
    private fun clearNavSelection() {
        val menu = binding.bottomNav.menu
        // Every bar item is taken to share the first item's group, and the menu must not be empty.
        val group = menu.getItem(0).groupId
        // Turning exclusivity off lets every item be unchecked. Turning it back on restores single
        // selection for later taps.
        menu.setGroupCheckable(group, true, /* exclusive = */ false)
        for (i in 0 until menu.size()) menu.getItem(i).isChecked = false
        menu.setGroupCheckable(group, true, /* exclusive = */ true)
    }

    /** Bilah bawah memulihkan pilihannya sendiri; untuk tab Folder pilihan dikosongkan lagi. */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, and the bottom bar has just restored its own checked item.
        // Clearing again keeps the Folder tab, which has no bar item, from showing a stale
        // selection.
        if (selectedTab == R.id.nav_folders) clearNavSelection()
    }

    private fun showOverflow(anchor: View) {
        PopupMenu(this, anchor).apply {
            menuInflater.inflate(R.menu.main_overflow, menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_offline -> { startActivity(Intent(this@MainActivity, OfflineActivity::class.java)); true }
                    R.id.action_about -> { showAbout(); true }
                    R.id.action_sign_out -> { signOut(); true }
                    else -> false
                }
            }
            show()
        }
    }

    private fun showAbout() {
        val msg = getString(R.string.about_text) + "\n\n" +
                  getString(R.string.about_version, BuildConfig.VERSION_NAME) + "\n" +
                  getString(R.string.about_copyright)
        AlertDialog.Builder(this)
            .setTitle(R.string.about)
            .setMessage(msg)
            .setNeutralButton(R.string.about_github) { _, _ ->
                runCatching {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GITHUB_URL)))
                }
            }
            .setPositiveButton(R.string.close, null)
            .show()
    }

    private fun updateMiniPlayer() {
        val player = PlayerController.controller()
        val item = player?.currentMediaItem
        // Hidden when there is no controller or nothing is loaded. That also guarantees player is
        // non-null below.
        if (item == null) { binding.miniPlayer.visibility = View.GONE; return }
        binding.miniPlayer.visibility = View.VISIBLE
        val meta = item.mediaMetadata
        binding.miniTitle.text = meta.title
        binding.miniArtist.text = meta.artist
        binding.miniPlayPause.setImageResource(
            if (player.isPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled
        )
        val placeholder = getDrawable(R.drawable.ic_placeholder)
        binding.miniCover.load(meta.artworkUri) { placeholder(placeholder); error(placeholder) }
    }

    private fun signOut() {
        // Playback stops and tokens are cleared before login opens. CLEAR_TASK removes this
        // activity, so Back cannot return to the signed-in shell.
        PlayerController.stopAndClear(); TokenStore.clear(this)
        startActivity(
            Intent(this, LoginActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    private val playerListener = object : Player.Listener {
        // Each of these events can change title, cover, visibility or the play/pause icon, so all
        // of them redraw the whole mini-player.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = updateMiniPlayer()
        override fun onIsPlayingChanged(isPlaying: Boolean) = updateMiniPlayer()
        override fun onPlaybackStateChanged(playbackState: Int) = updateMiniPlayer()
    }

    companion object {
        private const val STATE_TAB = "selected_tab"
        private const val GITHUB_URL = "https://repo.example/music-app"
    }
}
