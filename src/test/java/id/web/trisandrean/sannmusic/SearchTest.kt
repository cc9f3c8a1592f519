package id.web.trisandrean.sannmusic

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SearchTest : HostTest() {

    private fun search(): SearchActivity {
        signIn()
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun SearchActivity.type(text: String) {
        findViewById<EditText>(R.id.query)!!.setText(text)
    }

    @Test
    fun songsComeBeforeFoldersAndASongPlaysItsFolderFromIt() {
        val activity = search()
        activity.type("red")
        idleUntil { "Red Album" in activity.texts() }
        assertInOrder(activity.texts(), listOf("Songs", "Red One", "Red Two", "Red Three", "Albums / Folders", "Red Album"))
        activity.tap("Red Two")
        playedFrom("Red Album", RED to 1)
    }

    @Test
    fun aFolderResultOpensTheFoldersTabThere() {
        val activity = search()
        activity.type("blue album")
        idleUntil { "Blue Album" in activity.texts() }
        assertFalse("Songs" in activity.texts())
        activity.tap("Blue Album")
        val open = startedActivity()!!
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("Albums/Blue Album", open.getStringExtra("open_folder"))
    }

    @Test
    fun shortQueriesClearTheListAndUnmatchedOnesSayNoResults() {
        val activity = search()
        val empty = activity.findViewById<View>(R.id.empty)!!
        activity.type("zzz")
        idleUntil { empty.isShown }
        assertTrue("No results for \"zzz\"" in activity.texts())
        activity.type("re")
        idleUntil { "Red Album" in activity.texts() }
        // One character after trimming sends nothing and hides the message.
        activity.type(" r ")
        idleUntil { "Red Album" !in activity.texts() }
        assertFalse(empty.isShown)
    }
}
