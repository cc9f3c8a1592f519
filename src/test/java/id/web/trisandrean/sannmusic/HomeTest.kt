/*
 * Robolectric tests of MainActivity's home page, using HostTest's helpers for signing in, server
 * calls, tapping and waiting. home() seeds three recently played tracks through the server and
 * waits until the last section has drawn. Each test then reads the shown texts in layout order or
 * taps a view by its text. The tests cover section order, links and cards that switch tabs, start
 * TracksActivity or play a folder, a tap that outlives its screen, the welcome view when nothing
 * is recent, and the root scan used when there are no buckets.
 */
package id.web.trisandrean.sannmusic

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HomeTest : HostTest() {

    /**
     * Tabs are tagged with their menu id as a string. A missing fragment fails the test through
     * !!, and a hidden one reads as false.
     */
    private fun shown(activity: FragmentActivity, tab: Int) =
        activity.supportFragmentManager.findFragmentByTag(tab.toString())!!.isHidden.not()

    private fun home(): MainActivity {
        signIn()
        // Posted oldest first, so newest-first order shows Red Two, Blue Two, Red One.
        listOf(RED[0], BLUE[1], RED[1]).forEach {
            api("POST", "/api/recent", """{"tracks":[{"path":"$it","name":"x"}]}""")
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { "Recently added" in main.texts() }
        return main
    }

    @Test
    fun homeShowsEverySectionAndItsLinksOpenTheirTabs() {
        val main = home()
        // Sections in order; recently played newest first; the folder chips count the recently
        // played tracks per folder; recently added merges the Albums and Artists buckets, newest first.
        assertInOrder(main.texts(), listOf("Recently played", "Red Two", "Blue Two", "Red One", "Playlists", "Mix",
            "2 tracks", "Recent folders", "Red Album", "Blue Album", "Recently added", "Blue Album", "Cobalt"))

        main.tap("Show all")
        assertTrue(shown(main, R.id.nav_playlists))
        assertEquals(R.id.nav_playlists, main.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId)
        main.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.nav_home
        idle()
        main.tap("Browse all")
        assertTrue(shown(main, R.id.nav_folders))
    }

    @Test
    fun homeCardsOpenThePlaylistOpenTheFolderOrPlayTheirFolder() {
        val main = home()
        main.tap("Mix")
        val playlist = startedActivity()!!
        assertEquals(TracksActivity::class.java.name, playlist.component!!.className)
        assertEquals("mix", playlist.getStringExtra("playlist_id"))

        main.tap("Cobalt")
        idleUntil { "Red Album" in main.texts() && shown(main, R.id.nav_folders) }
        assertTrue("Cobalt" in main.texts())

        main.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.nav_home
        idle()
        main.tap("Red Two")
        // RED to 1 means the whole Red Album is queued, starting at its second track, Red Two.
        playedFrom("Red Album", RED to 1)
    }

    @Test
    fun aCardTappedJustBeforeLeavingTheScreenStillPlays() {
        writeWav(File(music, "Loose.wav"), "Loose", "Cobalt", "")
        signIn()
        api("POST", "/api/recent", """{"tracks":[{"path":"Loose.wav","name":"x"}]}""")
        val shell = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { "Loose" in shell.get().texts() }
        // The folder listing answers once the screen is gone.
        findAll(page(shell.get())).last { it.hasOnClickListeners() && "Loose" in texts(it) }.performClick()
        shell.pause().stop().destroy()
        playedFrom("Recently played", listOf("Loose.wav") to 0)
    }

    @Test
    fun welcomeShowsWhenEverySectionIsEmpty() {
        // With the library emptied and nothing posted as recent, every section is empty.
        music.listFiles()!!.forEach { it.deleteRecursively() }
        File(music, "only.wav").also { writeWav(it, "Only", "Cobalt", "") }
        val main = mainShell()
        idleUntil { main.findViewById<View>(R.id.welcome)!!.isShown }
        assertFalse("Recently played" in main.texts())
    }

    @Test
    fun recentlyAddedScansTheRootWhenThereAreNoBuckets() {
        music.listFiles()!!.forEach { it.deleteRecursively() }
        writeWav(File(music, "Jazz/a.wav"), "A", "Cobalt", "Jazz")
        writeWav(File(music, "Rock/b.wav"), "B", "Cobalt", "Rock")
        // Rock gets the later mtime, so it must come before Jazz.
        File(music, "Jazz").setLastModified(1_700_000_000_000L)
        File(music, "Rock").setLastModified(1_800_000_000_000L)
        val main = mainShell()
        idleUntil { "Recently added" in main.texts() }
        assertInOrder(main.texts(), listOf("Recently added", "Rock", "Jazz"))
    }
}
