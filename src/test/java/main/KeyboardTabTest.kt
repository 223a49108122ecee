/*
 * End-to-end tests of MainActivity's keyboard home tab against the stub content server. Each test
 * launches MainActivity and finds the HomeFragment by its tag. The test then waits, through
 * waitUntil, for network results that arrive on other threads. Category tabs, theme grids and
 * their error/retry views come from the server's stub data. The results can be changed by stopping
 * the server or by installing a fake package. Started activities are read from the Robolectric
 * shadow in the order they were started.
 */
package main

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.ui.main.MainActivity
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import gm.ThemeGridFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyDialogHelper
import testsupport.ContentServer
import ui.keyboardhome.HomeFragment
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class KeyboardTabTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set by launchHome, which has to run before started() is used.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The helper keeps the privacy dialog in a static field, so it is cleared to keep one
        // test's dialog out of the next test.
        PrivacyDialogHelper.dialog = null
        ContentServer.start()
    }

    @After
    fun tearDown() {
        ContentServer.stop()
    }

    private fun launchHome(): HomeFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(context)).setup().get()
        return activity.supportFragmentManager.findFragmentByTag("KeyboardHomeFragment") as HomeFragment
    }

    /**
     * The first theme grid page among home's child fragments. It is null until the pager has
     * attached one, so waits have to handle that.
     */
    private fun grid(home: HomeFragment) = home.childFragmentManager.fragments.filterIsInstance<ThemeGridFragment>().firstOrNull()

    /**
     * Takes the next started activity off the shadow's queue, so each call sees a new start, or
     * null when there is none.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun categoriesLoadAndApplyGoesThroughSetup() {
        val home = launchHome()
        // The three categories are the stub server's category list, so the tab count shows the
        // request has arrived.
        waitUntil { home.binding.tabLayout.tabCount == 3 }
        val titles = (0 until 3).map { (home.binding.tabLayout.getTabAt(it)!!.customView as TextView).text.toString() }
        assertEquals(listOf("Hot", "New", "Cute"), titles)
        // The keyboard is not yet enabled or selected, so applying goes to the setup activity
        // first.
        home.binding.applyV.performClick()
        assertEquals(SetupKeyboardActivity::class.java.name, started())
        val ime = context.packageName + "/.Ime"
        // Marking the app's input method as both enabled and default makes setup no longer needed,
        // so the same kind of tap now opens the tryout screen.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
        home.binding.KeyboardContainer.performClick()
        assertEquals(TryoutKeyboardActivity::class.java.name, started())
    }

    @Test
    fun categoriesErrorThenRetry() {
        // Stopping the server before launch makes the first category request fail.
        ContentServer.stop()
        val home = launchHome()
        waitUntil { home.binding.categoryStatusView.isErrorVisible }
        ContentServer.start()
        home.binding.categoryStatusView.findViewById<View>(R.id.status_retry).performClick()
        waitUntil { home.binding.tabLayout.tabCount == 3 }
        assertFalse(home.binding.categoryStatusView.isErrorVisible)
    }

    @Test
    fun gridListsCategoryThemesAndOpensContent() {
        val home = launchHome()
        // The first category has four themes in the stub data.
        waitUntil { grid(home)?.adapter?.itemCount == 4 }
        val list = grid(home)!!.recyclerView!!
        // Item views exist only after layout, which may take more frames after the adapter is
        // filled.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeContentActivity::class.java.name, next.component?.className)
        // The clicked item's key is passed on as the "key" extra.
        assertEquals("sky", next.getStringExtra("key"))
    }

    @Test
    fun gridLeavesInstalledThemesOut() {
        // A package installed under the package name of the "sky" theme marks that theme as
        // installed, so the grid leaves it out of the four.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "theme.catalog.sky"
            applicationInfo = ApplicationInfo().apply { packageName = "theme.catalog.sky" }
        })
        val home = launchHome()
        waitUntil { grid(home)?.adapter?.itemCount == 3 }
        assertEquals(listOf("night", "rain", "star"), grid(home)!!.adapter!!.items.map { it.key })
    }

    @Test
    fun gridErrorShowsMessageAndRetries() {
        val home = launchHome()
        waitUntil { grid(home)?.adapter?.itemCount == 4 }
        val page = grid(home)!!
        ContentServer.stop()
        // loadData asks the server again, and with the server down the grid shows its empty layout
        // with the server error text.
        page.loadData()
        waitUntil { page.emptyTitle?.text == context.getString(R.string.server_error_text) }
        ContentServer.start()
        page.emptyButton!!.performClick()
        // The retry button hides at once when clicked, before the new load has finished.
        assertEquals(View.GONE, page.emptyButton!!.visibility)
        waitUntil { page.emptyLayout!!.visibility == View.GONE }
        assertEquals(4, page.adapter!!.itemCount)
    }
}
