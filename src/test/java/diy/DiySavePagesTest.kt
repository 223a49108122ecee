package diy

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import androidx.core.view.isVisible
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.themecreator.DiyThemeSaveActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.quaberia.diy.theme.complete.DiyPartSaveActivity
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import main.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import theme.ThemeApplier
import themeinfo.ThemeInfo
import unlock.ThemeUnlockStore
import java.io.File
import testsupport.ContentServer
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

    private fun completePage(vararg locked: String): DiyThemeCompleteActivity {
        val creator = openCreator()
        creator.chooseBackground(if ("0" in locked) "dusk" else "sky")
        if ("1" in locked) creator.chooseButton("neon")
        return creator.saveAndOpen()
    }

    @Test
    fun completePageUnlockWithNoFillSettlesAsNotRewarded() {
        val page = completePage("0", "1")
        val action = page.binding.btnAction
        assertEquals("Unlock", action.text)
        action.performClick()
        assertFalse(action.isVisible)
        assertTrue(page.binding.progressBar.root.isVisible)
        waitUntil { action.isVisible }
        assertEquals("Unlock", action.text)
        assertFalse(page.binding.progressBar.root.isVisible)
        assertTrue(ThemeUnlockStore.unlockedTypes.isEmpty())
        page.binding.ivBack.performClick()
        assertTrue(page.isFinishing)
    }

    private fun finishPage(): DiyThemeSaveActivity {
        val complete = completePage("0")
        assertEquals("Save", complete.binding.btnAction.text)
        complete.binding.btnAction.performClick()
        val next = shadowOf(complete).nextStartedActivity
        return org.robolectric.Robolectric.buildActivity(DiyThemeSaveActivity::class.java, next).setup().get()
    }

    @Test
    fun finishPageUnlockWaitsForTheAdThenOffersItAgain() {
        val page = finishPage()
        val views = page.binding
        waitUntil { views.tvAdUnlock.isVisible }
        assertFalse(views.tvDiyThemeSaveApply.isVisible)
        views.tvAdUnlock.performClick()
        assertTrue(views.loadingIV.isVisible)
        assertFalse(views.tvAdUnlock.isVisible)
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertFalse(views.loadingIV.isVisible)
        assertTrue(views.tvAdUnlock.isVisible)
    }

    @Test
    fun finishPageAppliesAfterSetupAndOpensTheTryout() {
        val page = finishPage()
        waitUntil { page.binding.tvAdUnlock.isVisible }
        page.viewModel.unlock() // the reward the ad would give
        val apply = page.binding.tvDiyThemeSaveApply
        assertTrue(apply.isVisible)
        apply.performClick()
        val setup = shadowOf(page).nextStartedActivity
        assertEquals(SetupKeyboardActivity::class.java.name, setup.component?.className)
        assertEquals("diy", setup.getBundleExtra("extra_bundle")!!.getString("type"))

        val id = app.packageName + "/.Keyboard"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, id)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)
        apply.performClick()
        assertEquals(page.viewModel.themeInfo, ThemeApplier.Holder.instance.currentTheme)
        val tryout = shadowOf(page).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component?.className)
        assertEquals(5, tryout.getIntExtra("key_tryout_type", 0))
        assertTrue(page.isFinishing)
    }

    @Test
    fun partSavePageSavesNowThenApplies() {
        val page = openCreator().apply { chooseBackground("sky") }.saveAndOpen<DiyPartSaveActivity>()
        val views = page.binding
        views.btnSaveNow.performClick()
        waitUntil { views.btnAction.isVisible }
        assertEquals("Apply", views.btnAction.text)
        assertFalse(views.llBackGroup.isVisible)
        views.btnAction.performClick()
        val applied = ThemeApplier.Holder.instance.currentTheme as ThemeInfo
        assertTrue(File(File(app.filesDir, "diy"), applied.name + ".png").isFile)
        assertTrue(views.llBackGroup.isVisible)
        assertFalse(views.btnAction.isVisible)
        views.btnBack.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun partSavePageNeedsANetworkToSave() {
        val page = openCreator().apply { chooseBackground("sky") }.saveAndOpen<DiyPartSaveActivity>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        page.binding.btnSaveNow.performClick()
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper()
        assertFalse(page.binding.btnAction.isVisible)
    }

    @Test
    fun aButtonStyleThatCannotBeDownloadedShowsTheSaveError() {
        val creator = openCreator()
        creator.binding.tabLayout.getTabAt(1)!!.select()
        val tab = creator.page("button")
        waitUntil { (tab.binding.recyclerList.adapter as adapter.CustomThemeAdapter).items.size > 3 }
        ContentServer.stop()
        creator.tapItem("button") { it is com.bralerix.themecreator.model.ButtonItem && it.id == "glass" }
        waitUntil { tab.binding.errorText.text.isNotEmpty() }
        assertEquals("Could not save the button style", tab.binding.errorText.text)
        assertEquals("Could not save the button style", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, tab.binding.proDownload.root.visibility)
        assertEquals("normal", creator.theme.buttonStyle)
    }
}
