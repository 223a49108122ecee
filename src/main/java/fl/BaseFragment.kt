/*
 * Fragment base that can keep its inflated view, tracks Retrofit calls and dispatches visibility.
 * onCreateView inflates once per view lifetime or reuses the kept view. onResume and
 * onHiddenChanged both lead into dispatchVisible, and onDestroyView cancels the tracked calls and
 * resets the lazy-load flag unless caching is on.
 */
package fl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.ikeyboard.theme.aesthetic.clouds.R
import retrofit2.Call

/**
 * A list page that loads lazily: onLazyLoad runs the first times the page is visible until the
 * page calls setupState, onVisible every time it becomes visible. Calls passed to trackCall are
 * cancelled when the view goes away.
 */
abstract class BaseFragment : Fragment() {

    private val calls = ArrayList<Call<*>>()
    private var loaded = false
    private var cacheView = false
    private var rootView: View? = null

    @LayoutRes
    open fun getLayoutId(): Int = R.layout.base_fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cached = rootView
        // A View can have only one parent, so the kept view is detached from its old container
        // before it is returned for the new one.
        if (cacheView && cached != null) {
            (cached.parent as? ViewGroup)?.removeView(cached)
            return cached
        }
        // onInitView runs only after a fresh inflate, never for a reused view.
        return inflater.inflate(getLayoutId(), container, false).also {
            rootView = it
            onInitView(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each path checks the other's condition, so the page is reported visible only while it is
        // resumed and not hidden; showing a hidden page while paused waits for onResume.
        if (!isHidden) dispatchVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) dispatchVisible()
    }

    private fun dispatchVisible() {
        if (!loaded) onLazyLoad()
        onVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        calls.forEach { it.cancel() }
        calls.clear()
        // With caching on, loaded is kept as well, so a reused view is not lazily loaded again.
        if (!cacheView) {
            rootView = null
            loaded = false
        }
        onReleased()
    }

    /** Marks the lazy load as done. */
    fun setupState() {
        loaded = true
    }

    /** Keeps the page's view for reuse when the fragment's view is created again. */
    fun setupCache() {
        cacheView = true
    }

    fun trackCall(call: Call<*>) {
        calls.add(call)
    }

    open fun onInitView(view: View) {}
    open fun onLazyLoad() {}
    open fun onVisible() {}
    open fun onReleased() {}
}
