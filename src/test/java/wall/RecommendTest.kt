/*
 * Checks the recommendation panel on the wallpaper result page. Its four section titles and lists
 * fill from the local server. Media wallpapers posted to the fragment's view model are added to
 * the wallpaper list. A theme tile opens the theme detail page, and the stickers "more" link
 * closes the result page.
 */
package wall

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.model.app.Item
import com.bralerix.ui.result.WallpaperResultActivity
import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity
import com.ikeyboard.theme.aesthetic.clouds.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recommend.RecommendFragment
import recommend.TextArtAdapter
import testsupport.ContentServer
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class RecommendTest {

    @Before
    fun setUp() {
        ContentServer.start()
    }

    @After
    fun tearDown() = ContentServer.stop()

    /**
     * Waits until the list's texts() contain every given title, in any order, alongside whatever
     * else is shown.
     */
    private fun RecyclerView.shows(vararg titles: String) = waitUntil { texts().containsAll(titles.toList()) }

    @Test
    fun resultPageShowsTheSectionsAndMoreClosesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WallpaperResultActivity::class.java)
        val page = Robolectric.buildActivity(WallpaperResultActivity::class.java, intent).setup().get()
        // The panel is the RecommendFragment placed in recommendContainer, and its binding holds
        // every section.
        val panel = (page.supportFragmentManager.findFragmentById(R.id.recommendContainer) as RecommendFragment).binding
        // The sticker title is checked because an empty title means the sections have not loaded
        // yet.
        waitUntil { panel.tvSticker.text.isNotEmpty() }
        assertEquals(listOf("Wallpapers", "Themes", "Text art", "Stickers"),
            listOf(panel.tvWallpaper, panel.tvTheme, panel.tvTextArt, panel.tvSticker).map { it.text.toString() })
        panel.rvWallpaper.shows("Classic", "Blue Sky", "Rose Garden")
        panel.rvTheme.shows("Sky Blue", "Candy Pink")
        panel.rvTextArt.shows("(^_^)")
        panel.rvSticker.shows("Cat", "Dog")

        // Media wallpapers are appended after the three, ahead of the one loading row.
        val wallpapers = panel.rvWallpaper.adapter as TextArtAdapter
        val fragment = page.supportFragmentManager.findFragmentById(R.id.recommendContainer) as RecommendFragment
        (fragment.mediaViewModel.wallpapers as MutableLiveData).value = wallpapers.items.take(2)
        waitUntil { true }
        // Three wallpapers, plus the two media items, plus one loading row gives 6 items, with the
        // loading row last at index 5.
        assertEquals(6, wallpapers.items.size)
        assertEquals(listOf(5), wallpapers.items.indices.filter { wallpapers.items[it] is LoadingViewItem })

        panel.rvTheme.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(ThemeDetailStyle2Activity::class.java.name, detail.component!!.className)
        // The detail page receives the tapped theme as a parcelable Item, and its key is "sky".
        assertEquals("sky", detail.getParcelableExtra<Item>("key_item")!!.key)
        panel.tvStickerMore.performClick()
        assertTrue(page.isFinishing)
    }
}
