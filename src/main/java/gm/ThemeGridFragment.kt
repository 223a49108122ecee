/*
 * Shows a two-column grid of themes for one category, with an EmptyLayout covering the loading,
 * empty and error states. onInitView builds the views and adapter. loadData sends the request, and
 * its ThemeListCallback either fills the adapter or calls showEmptyMessage. onVisible only loads
 * while the adapter has no items, so coming back to a filled grid does not fetch again.
 */
package gm

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.request.RequestManager
import com.bralerix.widget.EmptyLayout
import em.ThemeAdapter
import fl.BaseFragment

class ThemeGridFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null
    var adapter: ThemeAdapter? = null
    var emptyLayout: EmptyLayout? = null
    var emptyTitle: TextView? = null
    var emptyButton: TextView? = null

    override fun onInitView(view: View) {
        emptyLayout = view.findViewById(R.id.emptyLayout)
        emptyLayout?.setEmptyLifeCycle(EmptyCallback(this))
        emptyLayout?.show()
        recyclerView = view.findViewById(R.id.contentContainer)
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = layoutManager
        adapter = ThemeAdapter(context)
        recyclerView?.adapter = adapter
    }

    override fun onVisible() {
        // A null adapter counts as zero items, so it also triggers a load.
        if ((adapter?.itemCount ?: 0) != 0) return
        loadData()
    }

    override fun onLazyLoad() {
        setupState()
        setupCache()
    }

    fun loadData() {
        emptyLayout?.setLoading(true)
        emptyLayout?.setEmpty(false)
        emptyLayout?.setError(false)
        // A missing category argument is sent as an empty string.
        val call = RequestManager.getInstance().api().fetchThemeList(arguments?.getString(KEY_CATEGORY) ?: "")
        call.enqueue(ThemeListCallback(this))
        trackCall(call)
    }

    override fun onReleased() {
    }

    companion object {
        const val KEY_CATEGORY = "category"

        fun showEmptyMessage(fragment: ThemeGridFragment, message: String?) {
            // Skips UI updates once the fragment is detached or not added, since the request can
            // finish after the fragment has left.
            if (fragment.isDetached || !fragment.isAdded) {
                return
            }
            fragment.emptyLayout?.setLoading(false)
            fragment.emptyLayout?.setEmpty(true)
            fragment.emptyLayout?.setError(false)
            fragment.emptyTitle?.text = message
        }
    }
}
