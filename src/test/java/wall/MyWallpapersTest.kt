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
import theme.waitUntil

@RunWith(RobolectricTestRunner::class)
class MyWallpapersTest {

    @Before
    fun setUp() {
        ContentServer.start()
    }

    @After
    fun tearDown() = ContentServer.stop()

    @Test
    fun deleteModeRemovesAWallpaperThenShowsTheEmptyState() {
        // A wallpaper the user set earlier.
        WallpaperStore.add(Gson().fromJson("""{"key":"blue_sky","title":"Blue Sky","type":1}""", Wallpaper::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.myAppIV).performClick()
        waitUntil { main.findViewById<View?>(R.id.recyclerView) != null }
        val grid = main.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        val tile = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.GONE, main.findViewById<View>(R.id.llEmpty).visibility)
        assertNotNull(tile.findViewById<ImageView>(R.id.ivMark).drawable)
        assertEquals(View.GONE, tile.findViewById<View>(R.id.ivDelete).visibility)

        main.findViewById<View>(R.id.myEditTV).performClick()
        waitUntil { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivDelete)?.visibility == View.VISIBLE }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()

        waitUntil { grid.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llEmpty).visibility)
        assertEquals(false, WallpaperStore.contains("blue_sky"))

        // "Find more" goes back to the wallpaper tab.
        main.findViewById<View>(R.id.llFindMore).performClick()
        val back = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals(1, back.getIntExtra("extra_main_tab", -1))
    }

    @Test
    fun deleteModeSurvivesADeletion() {
        for (key in listOf("a", "b")) WallpaperStore.add(Gson().fromJson("""{"key":"$key"}""", Wallpaper::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.myAppIV).performClick()
        waitUntil { main.findViewById<View?>(R.id.recyclerView) != null }
        val grid = main.findViewById<RecyclerView>(R.id.recyclerView)
        main.findViewById<View>(R.id.myEditTV).performClick()
        waitUntil { grid.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.ivDelete)?.visibility == View.VISIBLE }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()
        waitUntil { grid.adapter!!.itemCount == 1 }
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDelete).visibility)
    }
}
