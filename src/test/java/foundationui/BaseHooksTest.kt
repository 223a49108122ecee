/*
 * Checks the shared base classes' hooks, with a stub binding so that no layout is inflated. In the
 * activity test, each overridden hook only records its own name. The recorded list therefore shows
 * the order in which BindingActivity calls them and how many times. In the fragment test, two tab
 * fragments are switched by hide/show transactions, and the test checks what
 * onUserVisibilityChanged reports to each of them.
 */
package foundationui

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import base.BindingActivity
import h.BaseBindingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A minimal ViewBinding around a bare FrameLayout, which both base classes accept as their
 * binding.
 */
class FrameBinding(private val frame: FrameLayout) : ViewBinding {
    override fun getRoot() = frame
}

/**
 * Each hook appends a label, and setupStatusBar's label is "window".
 */
class HookActivity : BindingActivity<FrameBinding>() {
    val calls = ArrayList<String>()
    override fun inflateBinding() = FrameBinding(FrameLayout(this))
    override fun setupStatusBar() { calls += "window" }
    override fun initPage() { calls += "page" }
    override fun initViews() { calls += "views" }
    override fun initData() { calls += "data" }
    override fun observeData() { calls += "observe" }
    override fun trackPageShow() { calls += "track" }
    override fun showPrivacyDialog(immediately: Boolean) { calls += "privacy" }
}

/**
 * Records every value passed to the visibility hook, in the order the calls arrive.
 */
class TabPage : BaseBindingFragment<FrameBinding>() {
    val visibility = ArrayList<Boolean>()
    override fun createBinding(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?) =
        FrameBinding(FrameLayout(inflater.context))
    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) { visibility += isVisibleToUser }
}

@RunWith(RobolectricTestRunner::class)
class BaseHooksTest {

    @Test
    fun activityHooksRunInOrderAndPrivacyOnlyOnFirstResume() {
        val controller = Robolectric.buildActivity(HookActivity::class.java).setup()
        // The second resume must not add another "privacy", so the privacy dialog hook runs only
        // on the first resume, after track.
        controller.pause().resume()
        assertEquals(listOf("window", "page", "views", "data", "observe", "track", "privacy"), controller.get().calls)
    }

    @Test
    fun tabSwitchByHideAndShowDrivesVisibilityHook() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = TabPage()
        val wallpaper = TabPage()
        // MainActivity reads a tab's binding before its view exists and tests it for null
        assertNull(home.binding as FrameBinding?)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, home).add(android.R.id.content, wallpaper).hide(wallpaper).commitNow()
        // Hiding home reports false to it, and showing wallpaper reports its first value, true.
        activity.supportFragmentManager.beginTransaction().hide(home).show(wallpaper).commitNow()
        assertEquals(listOf(true, false), home.visibility)
        assertEquals(listOf(true), wallpaper.visibility)
    }
}
