/*
 * Robolectric tests of the library screens on HostTest's fixture: playlists and the playlist
 * screen, Favorites, the Albums and Artists buckets, and the Folders tab. Each test opens
 * MainActivity through mainShell, switches tabs with select and waits with idleUntil for a text to
 * show. It then checks the shown texts in order, or the player queue that a tap leaves. Playback
 * checks go through playedFrom, which compares the queue of media ids, its start index and the
 * source label.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Playlists and the playlist screen, Favorites, and the Albums, Artists and Folders tabs. */
class LibraryTest : HostTest() {


    /**
     * Selects by id, then takes one idle step so that the switched tab's queued work runs.
     */
    private fun MainActivity.select(tab: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = tab
        idle()
    }

    @Test
    fun aPlaylistOpensItsScreenWhichPlaysFromTheTappedRow() {
        val main = mainShell()
        main.select(R.id.nav_playlists)
        idleUntil { "Mix" in main.texts() }
        assertInOrder(main.texts(), listOf("Playlists", "Mix", "2 tracks"))
        main.tap("Mix")
        val intent = startedActivity()!!
        assertEquals(TracksActivity::class.java.name, intent.component!!.className)

        // The started intent is replayed into a fresh TracksActivity, since Robolectric only
        // records started activities and does not launch them.
        val tracks = Robolectric.buildActivity(TracksActivity::class.java, intent).setup().get()
        idleUntil { "Blue One" in tracks.texts() }
        assertInOrder(tracks.texts(), listOf("Playlist", "Mix", "2 tracks", "Red Two", "Blue One"))
        tracks.tap("Blue One")
        // Index 1, because the tapped Blue One is the second entry of mix.m3u, after Red Two.
        playedFrom("Mix", listOf(RED[1], BLUE[0]) to 1)
        tracks.tap("Play")
        playedFrom("Mix", listOf(RED[1], BLUE[0]) to 0)
        tracks.tap("Shuffle")
        // Shuffle order is random, so only the set of queued ids is compared.
        idleUntil { queue().first.sorted() == listOf(RED[1], BLUE[0]).sorted() }
        tracks.tap("Back")
        assertTrue(tracks.isFinishing)
    }

    @Test
    fun favoritesListTheirTracksAndPlayFromTheTappedRow() {
        val main = mainShell()
        main.select(R.id.nav_favorites)
        idleUntil { "Red Three" in main.texts() }
        // The rows follow favorites.m3u: Blue Two, then Red Three.
        assertInOrder(main.texts(), listOf("Favorites", "2 tracks", "Blue Two", "Red Three"))
        main.tap("Red Three")
        playedFrom("Favorites", listOf(BLUE[1], RED[2]) to 1)
        main.tap("Play")
        playedFrom("Favorites", listOf(BLUE[1], RED[2]) to 0)
        main.tap("Shuffle")
        idleUntil { queue().first.sorted() == listOf(BLUE[1], RED[2]).sorted() }
    }

    @Test
    fun albumAndArtistTabsStayInTheirBucket() {
        val main = mainShell()
        main.select(R.id.nav_albums)
        idleUntil { "Blue Album" in main.texts() }
        // Cobalt lives under Artists, so it must not show in the Albums bucket.
        assertFalse("Cobalt" in main.texts())
        main.tap("Blue Album")
        idleUntil { "Blue Two" in main.texts() }
        assertInOrder(main.texts(), listOf("Folder", "Blue Album", "2 tracks", "Blue One", "Blue Two"))
        main.tap("Blue Two")
        playedFrom("Blue Album", BLUE to 1)
        // Up returns to the bucket's grid.
        main.tap("Back")
        idleUntil { "Blue Two" !in main.texts() && "Blue Album" in main.texts() }

        main.select(R.id.nav_artists)
        idleUntil { "Cobalt" in main.texts() }
        assertFalse("Blue Album" in main.texts())
        main.tap("Cobalt")
        idleUntil { "Red Album" in main.texts() }
        main.tap("Red Album")
        idleUntil { "Red Three" in main.texts() }
        // Up goes one level; reselecting the tab goes back to the bucket's grid.
        main.tap("Back")
        idleUntil { "Red Three" !in main.texts() && "Red Album" in main.texts() }
        assertTrue("Cobalt" in main.texts())
        main.select(R.id.nav_artists)
        idleUntil { "Red Album" !in main.texts() && "Cobalt" in main.texts() }
    }

    @Test
    fun theFoldersTabOpensAtAFolderFromOpenFolderAndTheExtra() {
        val main = mainShell()
        main.openFolder("Artists/Cobalt/Red Album")
        idleUntil { "Red Three" in main.texts() }
        // Opening a folder this way leaves no bottom tab checked, so the count of checked items is
        // zero.
        assertEquals(0, main.findViewById<BottomNavigationView>(R.id.bottomNav)!!.menu.let { m ->
            (0 until m.size()).count { m.getItem(it).isChecked } })
        main.tap("Back")
        idleUntil { "Red Three" !in main.texts() && "Red Album" in main.texts() }

        // The open_folder extra on the launch intent opens the Folders view at Albums/Blue Album.
        val fromExtra = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("open_folder", "Albums/Blue Album")).setup().get()
        idleUntil { "Blue Two" in fromExtra.texts() }
    }
}
