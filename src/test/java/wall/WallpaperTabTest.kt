/*
 * Covers the wallpaper tab of MainActivity against the local server: categories become tabs and a
 * tile opens its preview, a failed category load shows an error until retried, a wallpaper type
 * jump selects its tab, and search matches titles. The activity is built in setUp and kept as a
 * controller so that tests can pause it, deliver a new intent and resume it.
 */
package wall

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.ui.main.MainActivity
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
import testsupport.waitUntil
import wallpaper.WallpaperHomeFragment
import wallpaper.WallpaperSearchActivity

@RunWith(RobolectricTestRunner::class)
class WallpaperTabTest {
    /**
     * Keeping the controller, not just the activity, lets a test drive lifecycle steps later on.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        ContentServer.start()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() = ContentServer.stop()

    /**
     * The expected tab count defaults to the five categories the server returns. The failure test
     * passes 0, because no categories load.
     */
    private fun openTab(tabs: Int = 5): WallpaperHomeFragment {
        main.get().findViewById<View>(R.id.wallpaperIV).performClick()
        // The fragment is added under the tag "WallpaperFragment" only after the click, so the
        // lookup is nullable until the tabs appear.
        waitUntil { (main.get().supportFragmentManager.findFragmentByTag("WallpaperFragment") as? WallpaperHomeFragment)?.viewBinding?.tabLayout?.tabCount == tabs }
        return main.get().supportFragmentManager.findFragmentByTag("WallpaperFragment") as WallpaperHomeFragment
    }

    /**
     * The preview page receives the whole Wallpaper as a parcelable, and only its key is compared.
     */
    private fun Intent.wallpaperKey() = getParcelableExtra<Wallpaper>("extra_preview_wallpaper")!!.key

    @Test
    fun categoriesBecomeTabsAndATileOpensItsPreview() {
        val tab = openTab()
        assertEquals(listOf("Nature", "Live", "4D", "Gravity", "AI sets"), (0 until 5).map { tab.binding.tabLayout.getTabAt(it)!!.text.toString() })
        // Only the resumed child fragment is the visible page; its view is the grid.
        waitUntil { tab.childFragmentManager.fragments.any { it.isResumed && it.view is RecyclerView } }
        val grid = tab.childFragmentManager.fragments.first { it.isResumed }.view as RecyclerView
        // The first category holds three wallpapers, and the tile at index 1 is "blue_sky".
        waitUntil { grid.adapter!!.itemCount == 3 }
        tapTile(grid, 1)
        assertEquals("blue_sky", shadowOf(main.get()).nextStartedActivity.wallpaperKey())
    }

    @Test
    fun failedCategoriesShowAnErrorUntilRetried() {
        // The server is stopped before the tab opens, so the category request fails and no tabs
        // are made.
        ContentServer.stop()
        val tab = openTab(0)
        waitUntil { tab.binding.categoryStatusView.isErrorVisible }
        ContentServer.start()
        // Retrying after the server is back loads the five categories and hides the status view.
        tab.binding.categoryStatusView.findViewById<View>(R.id.status_retry).performClick()
        waitUntil { tab.binding.tabLayout.tabCount == 5 }
        assertEquals(View.GONE, tab.binding.categoryStatusView.visibility)
    }

    @Test
    fun wallpaperTypeJumpPicksItsTab() {
        val tab = openTab()
        // type 1 maps to the third tab (4D)
        main.pause().newIntent(Intent(main.get(), MainActivity::class.java).putExtra("extra_main_tab", 1).putExtra("extra_wallpaper_type", 1)).resume()
        assertEquals(2, tab.binding.viewPager2.currentItem)
    }

    @Test
    fun searchFindsTitlesHoldingTheText() {
        openTab().binding.appMore.performClick()
        val search = Robolectric.buildActivity(WallpaperSearchActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        // The query "ROSE" is in capitals but still finds the "rose" wallpaper, so title matching
        // ignores case.
        search.findViewById<EditText>(R.id.etSearch).apply { setText("ROSE") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Results appear in the fragment in searchResults once the search finishes; exactly one
        // result is expected.
        waitUntil { (search.supportFragmentManager.findFragmentById(R.id.searchResults)?.view as? RecyclerView)?.adapter?.itemCount == 1 }
        tapTile(search.supportFragmentManager.findFragmentById(R.id.searchResults)!!.view as RecyclerView, 0)
        assertEquals("rose", shadowOf(search).nextStartedActivity.wallpaperKey())
    }
}
