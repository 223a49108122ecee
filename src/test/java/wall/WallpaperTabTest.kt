package wall

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.ui.main.MainActivity
import com.bralerix.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.data.model.wallpaper.Wallpaper
import com.ikeyboard.theme.aesthetic.clouds.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.ContentServer
import theme.waitUntil
import wallpaper.WallpaperHomeFragment
import wallpaper.WallpaperSearchActivity

@RunWith(RobolectricTestRunner::class)
class WallpaperTabTest {
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        ContentServer.start()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() = ContentServer.stop()

    private fun openTab(): WallpaperHomeFragment {
        main.get().findViewById<View>(R.id.wallpaperIV).performClick()
        waitUntil { main.get().supportFragmentManager.findFragmentByTag("WallpaperFragment")?.view != null }
        return main.get().supportFragmentManager.findFragmentByTag("WallpaperFragment") as WallpaperHomeFragment
    }

    private fun WallpaperHomeFragment.currentGrid(): RecyclerView {
        waitUntil { childFragmentManager.fragments.any { it.isResumed && it.view is RecyclerView } }
        return childFragmentManager.fragments.first { it.isResumed }.view as RecyclerView
    }

    @Test
    fun categoriesBecomeTabsAndATileOpensItsPreview() {
        val tab = openTab()
        val tabs = tab.binding.tabLayout
        waitUntil { tabs.tabCount == 5 }
        assertEquals(listOf("Nature", "Live", "4D", "Gravity", "AI sets"), (0 until 5).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, tab.binding.tabContainer.visibility)

        val grid = tab.currentGrid()
        waitUntil { grid.adapter!!.itemCount == 3 }
        tapTile(grid, 1)
        val preview = shadowOf(main.get()).nextStartedActivity
        assertEquals(WallpaperDetailNewActivity::class.java.name, preview.component!!.className)
        assertEquals("blue_sky", preview.getParcelableExtra<Wallpaper>("extra_preview_wallpaper")!!.key)
    }

    @Test
    fun failedCategoriesShowAnErrorUntilRetried() {
        ContentServer.stop()
        val tab = openTab()
        waitUntil { tab.binding.categoryStatusView.isErrorVisible }
        assertEquals(0, tab.binding.tabLayout.tabCount)

        ContentServer.start()
        tab.binding.categoryStatusView.findViewById<View>(R.id.status_retry).performClick()
        waitUntil { tab.binding.tabLayout.tabCount == 5 }
        assertEquals(View.GONE, tab.binding.categoryStatusView.visibility)
    }

    @Test
    fun wallpaperTypeJumpPicksItsTab() {
        val tab = openTab()
        waitUntil { tab.binding.tabLayout.tabCount == 5 }
        // type 1 (live) is the third tab
        main.pause().newIntent(Intent(main.get(), MainActivity::class.java).putExtra("extra_main_tab", 1).putExtra("extra_wallpaper_type", 1)).resume()
        assertEquals(2, tab.binding.viewPager2.currentItem)
        assertEquals(false, tab.requireArguments().containsKey("extra_wallpaper_type"))
    }

    @Test
    fun searchFindsTitlesHoldingTheText() {
        openTab().binding.appMore.performClick()
        val started = shadowOf(main.get()).nextStartedActivity
        val search = Robolectric.buildActivity(WallpaperSearchActivity::class.java, started).setup().get()
        search.findViewById<EditText>(R.id.etSearch).apply {
            setText("ROSE")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitUntil { search.supportFragmentManager.findFragmentById(R.id.searchResults)?.view != null }
        val grid = search.supportFragmentManager.findFragmentById(R.id.searchResults)!!.view as RecyclerView
        waitUntil { grid.adapter!!.itemCount > 0 }
        tapTile(grid, 0)
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals("rose", shadowOf(search).nextStartedActivity.getParcelableExtra<Wallpaper>("extra_preview_wallpaper")!!.key)
    }
}
