/*
 * Walks the "my wallpapers" page from two saved wallpapers down to the empty state in delete mode,
 * then checks the "Find more" link. The wallpapers are written to WallpaperStore before
 * MainActivity is built, so the page lists them when it opens. Each delete removes the tile at
 * position 0, and the store, the grid and the empty view are checked along the way.
 */
package wall

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.WallpaperStore
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.ui.main.MainActivity
import com.google.gson.Gson
import com.ikeyboard.theme.aesthetic.clouds.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ContentServer
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class MyWallpapersTest {

    @Before
    fun setUp() {
        ContentServer.start()
    }

    @After
    fun tearDown() = ContentServer.stop()

    @Test
    fun deleteModeRemovesWallpapersUntilTheEmptyState() {
        // Two wallpapers the user set earlier.
        for (key in listOf("rose", "blue_sky")) WallpaperStore.add(Gson().fromJson("""{"key":"$key","type":1}""", Wallpaper::class.java))
        // The store already holds both entries at this point, so the grid loads both.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.myAppIV).performClick()
        // The grid view does not exist until the page has opened, hence the nullable lookup. A
        // holder at position 1 means both tiles are bound.
        waitUntil { main.findViewById<RecyclerView?>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1) != null }
        val grid = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Looks up the delete icon of whichever tile is currently bound at the given position, so
        // each call reflects the latest binding.
        fun delete(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivDelete)
        assertNotNull(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.ivMark).drawable)
        // Outside edit mode the first tile shows its mark, and its delete icon stays hidden.
        assertEquals(View.GONE, delete(0).visibility)

        main.findViewById<View>(R.id.myEditTV).performClick()
        // Edit mode shows a delete icon on every tile, so waiting for the second one covers both.
        waitUntil { delete(1).visibility == View.VISIBLE }
        delete(0).performClick()
        // The wait also requires position 0 to be bound again, because the tile that moved up is
        // re-bound after the removal.
        waitUntil { grid.adapter!!.itemCount == 1 && grid.findViewHolderForAdapterPosition(0) != null }
        // One wallpaper remains, so the empty state stays hidden and the page is still in delete
        // mode.
        assertEquals(View.GONE, main.findViewById<View>(R.id.llEmpty).visibility)
        assertEquals(View.VISIBLE, delete(0).visibility)
        delete(0).performClick()

        waitUntil { grid.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llEmpty).visibility)
        // Both deletes took position 0, so "rose" and then the tile that moved up were removed;
        // the store no longer holds "rose".
        assertEquals(false, WallpaperStore.contains("rose"))

        // "Find more" goes back to the wallpaper tab.
        main.findViewById<View>(R.id.llFindMore).performClick()
        val back = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // The link restarts MainActivity with tab index 1 in "extra_main_tab".
        assertEquals(1, back.getIntExtra("extra_main_tab", -1))
    }
}
