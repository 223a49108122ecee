/*
 * Tests for the save pages reached from the creator. A locked choice leads to
 * DiyThemeCompleteActivity, whose Save action opens DiyThemeSaveActivity; a free one leads to
 * DiyPartSaveActivity. The tests cover unlocking when no ad arrives, applying after keyboard
 * setup, the network check on save-now, and a failed button-style download. ThemeUnlockStore is
 * static, so its unlocked types are cleared before each test to stop them leaking from one test to
 * the next.
 */
package diy

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.core.view.isVisible
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.themecreator.DiyThemeSaveActivity
import com.bralerix.themecreator.model.ButtonItem
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.quaberia.diy.theme.complete.DiyPartSaveActivity
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import testsupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.ContentServer
import theme.ThemeApplier
import themeinfo.ThemeInfo
import unlock.ThemeUnlockStore
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DiySavePagesTest {
    @Before
    fun start() {
        ThemeUnlockStore.unlockedTypes.clear()
        ContentServer.start()
    }

    @After
    fun stop() = ContentServer.stop()

    /**
     * Dusk alone gives a complete page whose action reads Save. Adding the neon button makes the
     * action read Unlock.
     */
    private fun completePage(lockedButton: Boolean) = openCreator().run {
        chooseBackground("dusk")
        if (lockedButton) chooseButton("neon")
        saveAndOpen<DiyThemeCompleteActivity>()
    }

    private fun finishPage(): DiyThemeSaveActivity {
        val complete = completePage(false)
        assertEquals("Save", complete.binding.btnAction.text)
        complete.binding.btnAction.performClick()
        // Waits for tvAdUnlock because the finish page shows it only after it has settled.
        return open<DiyThemeSaveActivity>(complete).also { waitUntil { it.binding.tvAdUnlock.isVisible } }
    }

    @Test
    fun completePageUnlockWithNoFillSettlesAsNotRewarded() {
        val page = completePage(true)
        val action = page.binding.btnAction
        assertEquals("Unlock", action.text)
        action.performClick()
        // While the unlock is pending, the progress bar shows and the action button is hidden.
        assertTrue(page.binding.progressBar.root.isVisible && !action.isVisible)
        // commit() is asynchronous, so pending transactions are run before the DownloadDialog
        // fragment is looked up.
        page.supportFragmentManager.executePendingTransactions()
        assertNotNull(page.supportFragmentManager.findFragmentByTag("DownloadDialog"))
        // With no ad fill, the action returns with its Unlock label and no type is recorded as
        // unlocked.
        waitUntil { action.isVisible }
        assertEquals("Unlock", action.text)
        assertTrue(ThemeUnlockStore.unlockedTypes.isEmpty())
    }

    @Test
    fun finishPageUnlockWaitsForTheAdThenOffersItAgain() {
        val views = finishPage().binding
        // Apply stays hidden until the theme is unlocked.
        assertFalse(views.tvDiyThemeSaveApply.isVisible)
        views.tvAdUnlock.performClick()
        assertTrue(views.loadingIV.isVisible && !views.tvAdUnlock.isVisible)
        // Eight seconds of virtual time let the ad wait run out. Loading then hides and the unlock
        // offer returns.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertTrue(!views.loadingIV.isVisible && views.tvAdUnlock.isVisible)
    }

    @Test
    fun finishPageAppliesAfterSetupAndOpensTheTryout() {
        val page = finishPage()
        page.viewModel.unlock() // what the reward would do
        val apply = page.binding.tvDiyThemeSaveApply
        apply.performClick()
        // The first apply, before any keyboard setup, opens SetupKeyboardActivity.
        val setup = shadowOf(page).nextStartedActivity
        assertEquals(SetupKeyboardActivity::class.java.name, setup.component?.className)
        // Writing the same id to the enabled and default settings is what lets the second apply go
        // through.
        val id = app.packageName + "/.Keyboard"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, id)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)
        apply.performClick()
        // Applying installs the page's themeInfo as the current theme, opens the tryout with type
        // 5, and finishes the page.
        assertEquals(page.viewModel.themeInfo, ThemeApplier.Holder.instance.currentTheme)
        val tryout = shadowOf(page).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component?.className)
        assertEquals(5, tryout.getIntExtra("key_tryout_type", 0))
        assertTrue(page.isFinishing)
    }

    @Test
    fun partSavePageSavesNowWithANetworkThenApplies() {
        val page = openCreator().apply { chooseBackground("sky") }.saveAndOpen<DiyPartSaveActivity>()
        val views = page.binding
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The real network info is kept so it can be restored after the offline attempt.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        views.btnSaveNow.performClick()
        // With no active network, save-now only shows a toast and starts no save.
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        connectivity.setActiveNetworkInfo(network)
        views.btnSaveNow.performClick()
        waitUntil { views.btnAction.isVisible }
        assertEquals("Apply", views.btnAction.text)
        views.btnAction.performClick()
        val applied = ThemeApplier.Holder.instance.currentTheme as ThemeInfo
        // The applied theme's image is written as filesDir/diy/<name>.png. After applying, the
        // back group shows and the action hides.
        assertTrue(File(File(app.filesDir, "diy"), applied.name + ".png").isFile)
        assertTrue(views.llBackGroup.isVisible && !views.btnAction.isVisible)
    }

    @Test
    fun aButtonStyleThatCannotBeDownloadedShowsTheSaveError() {
        val creator = openCreator()
        creator.binding.tabLayout.getTabAt(1)!!.select()
        val tab = creator.page("button").binding
        // Waits for more than three button items, so the glass item is listed before the server
        // stops.
        waitUntil { (tab.recyclerList.adapter as adapter.CustomThemeAdapter).items.size > 3 }
        ContentServer.stop()
        creator.tapItem("button") { it is ButtonItem && it.id == "glass" }
        waitUntil { tab.errorText.text.isNotEmpty() }
        assertEquals("Could not save the button style", ShadowToast.getTextOfLatestToast())
        // The failed download leaves buttonStyle at "normal" and fills the page's error text.
        assertEquals("normal", creator.theme.buttonStyle)
    }
}
