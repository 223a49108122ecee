package h

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a view binding. onViewCreated calls the view and listener hooks, then
 * the observer hooks. The visibility hook (under both its names) follows resume/pause and
 * hide/show, since the main screen switches tabs with hide/show.
 */
abstract class BaseBindingFragment<B : ViewBinding> : Fragment() {

    /** The binding while the view exists, else null. */
    var _binding: B? = null
        private set

    /**
     * The binding between onCreateView and onDestroyView. Outside that span it is null (the cast
     * is unchecked), which callers on other objects test with `as X?` or `?.`.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: B
        get() = _binding as B

    val viewBinding: B?
        get() = _binding

    private var userVisible = false

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = createBinding(inflater, container)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindViews()
        setupViews()
        setupRecyclerView()
        setupRecyclerViews()
        setupListeners()

        initObservers()
        observeData()
        setupObservers()
        observeViewModels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        updateVisibility(!isHidden)
    }

    override fun onPause() {
        super.onPause()
        updateVisibility(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility(!hidden && isResumed)
    }

    private fun updateVisibility(visible: Boolean) {
        if (visible == userVisible) return
        userVisible = visible
        onUserVisibilityChanged(visible)
        onVisibilityChanged(visible)
    }

    /** Runs [block] on the view's message queue after [delay] ms; nothing runs once the view is gone. */
    fun postDelayed(block: () -> Unit, delay: Long) {
        view?.postDelayed({ if (_binding != null) block() }, delay)
    }

    open fun initViews() {}
    open fun bindViews() {}
    open fun setupViews() {}
    open fun setupRecyclerView() {}
    open fun setupRecyclerViews() {}
    open fun setupListeners() {}

    open fun initObservers() {}
    open fun observeData() {}
    open fun setupObservers() {}
    open fun observeViewModels() {}

    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {}
    open fun onVisibilityChanged(visible: Boolean) {}

    /** Switches the page between browsing and deleting its items. */
    open fun setDeleteMode(delete: Boolean) {}
}
