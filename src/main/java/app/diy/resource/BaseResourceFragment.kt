/*
 * Shows resources in a grid list whose subclasses supply data loading and state saving. When the
 * view is created it reads the scroll threshold and then calls loadData. Subclasses call
 * initRecyclerList to build a GridLayoutManager with spanCount columns, apply
 * configureLayoutManager and then their own setup. A scroll listener reports idle and downward
 * scrolls to the host activity, but only if that activity implements OnDiyResChangedListener; the
 * activity is picked up in onResume and dropped in onDestroy.
 */
package app.diy.resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import h.BaseBindingFragment
import databinding.FragmentDiyResourceBinding
import kotlin.math.abs

abstract class BaseResourceFragment : BaseBindingFragment<FragmentDiyResourceBinding>() {

    /**
     * Column count for the grid, read when initRecyclerList runs, so subclasses override it to
     * change the layout.
     */
    open val spanCount = 5
    /**
     * Pixel distance one onScrolled step must exceed to count as a downward scroll; it stays 20
     * until onViewCreated replaces it with the scaled value for the device.
     */
    private var touchSlop = 20

    /**
     * While this is null, scroll events are silently dropped.
     */
    private var diyResChangedListener: OnDiyResChangedListener ?= null

    abstract fun loadData(savedInstanceState: Bundle?)

    abstract fun saveState(outState: Bundle?)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDiyResourceBinding {
        return FragmentDiyResourceBinding.inflate(inflater, container, false)
    }

    /**
     * Call this once the view binding exists, for example from loadData; each call adds another
     * scroll listener.
     */
    fun initRecyclerList(setup: (RecyclerView) -> Unit) {
        val layoutManager = GridLayoutManager(requireActivity(), spanCount)
        configureLayoutManager(layoutManager)

        binding.recyclerList.apply {
            itemAnimator = null
            this.layoutManager = layoutManager
        }.also(setup)


        binding.recyclerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    diyResChangedListener?.onScrollIdle()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With touchSlop 20, dy 25 fires onScrollDown, while dy 15 or -30 does not.
                if (abs(dy) > touchSlop && dy > 0) {
                    diyResChangedListener?.onScrollDown()
                }
            }
        })
    }

    fun setRetryAction(function: () -> Unit) {
        binding.statusPage.setRetryListener(function)
    }

    override fun onDestroy() {
        diyResChangedListener = null
        super.onDestroy()
    }

    open fun configureLayoutManager(layoutManager: GridLayoutManager) {
    }

    override fun onResume() {
        super.onResume()
        // The activity is rechecked on every resume.
        if (activity is OnDiyResChangedListener) diyResChangedListener = activity as OnDiyResChangedListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Subclass state is written after the superclass has saved its own.
        saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        touchSlop = ViewConfigurationCompat.getScaledHoverSlop(ViewConfiguration.get(requireContext()))
        loadData(savedInstanceState)
    }
}
