/*
 * Robolectric tests for the theme creator, with ContentServer running around each test. They check
 * that a free choice saves to the part-save page and a locked one to the complete page, that blur
 * tracks the seek bar during a drag and on release, and that opacity stays covered until a
 * background is chosen.
 */
package diy

import android.view.View
import android.widget.SeekBar
import cache.ThemeStorage
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.DiyPartSaveActivity
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ContentServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreateThemeActivityTest {
    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun stop() = ContentServer.stop()

    @Test
    fun aFreeThemeGoesToThePartSavePageALockedOneToTheCompletePage() {
        val creator = openCreator()
        // Heights above zero show that the tab row and the background list were laid out, not just
        // created.
        assertTrue(creator.binding.tabLayout.height > 0 && creator.page("background").binding.recyclerList.height > 0)
        creator.chooseBackground("sky")
        creator.chooseButton("glass")
        assertTrue(creator.page("button").binding.recyclerList.height > 0)
        // A chosen button style is downloaded to the file at theme.buttonPath.
        assertTrue(File(creator.theme.buttonPath!!).isFile)
        creator.saveAndOpen<DiyPartSaveActivity>()
        val free = ThemeStorage.get("key_save_part") as DiyCompleteTheme
        // Saving the free sky and glass theme stores a DiyCompleteTheme under key_save_part with
        // unlockedTypes "0,1".
        assertEquals("0,1", free.unlockedTypes)
        assertEquals("glass", free.theme!!.buttonStyle)

        // Switching the background to dusk makes the save land on the complete page, with
        // lockedTypes {"0"} under key_custom_theme.
        creator.chooseBackground("dusk")
        creator.saveAndOpen<DiyThemeCompleteActivity>()
        assertEquals(setOf("0"), (ThemeStorage.get("key_custom_theme") as DiyCompleteTheme).theme!!.lockedTypes)
    }

    @Test
    fun blurReportsStepsOverTwoWhileDraggingAndTheLevelOnRelease() {
        val creator = openCreator()
        val bar = creator.findViewById<SeekBar>(R.id.seek_bar_blur)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        // Setting progress in code fires onProgressChanged with fromUser false. Between 20 and 24
        // blur stays at 6, and only onStopTrackingTouch moves it to 7.
        bar.progress = 20
        assertEquals(6f, creator.theme.blur)
        bar.progress = 24
        assertEquals(6f, creator.theme.blur)
        listener.onStopTrackingTouch(bar)
        assertEquals(7f, creator.theme.blur)
    }

    @Test
    fun opacityIsCoveredUntilABackgroundIsChosenThenFollowsTheBar() {
        val creator = openCreator()
        val cover = creator.findViewById<View>(R.id.seek_bar_opacity_cover)
        // The cover is visible over the opacity bar until a background is chosen, and is gone
        // afterwards.
        assertEquals(View.VISIBLE, cover.visibility)
        creator.chooseBackground("sky")
        assertEquals(View.GONE, cover.visibility)
        creator.findViewById<SeekBar>(R.id.seek_bar_opacity).progress = 100
        // Opacity takes the bar's progress as is: 100 gives 100.
        assertEquals(100, creator.theme.opacity)
    }
}
