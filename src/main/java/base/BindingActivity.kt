/*
 * A base for activities built on a view binding. The binding is set before any hook runs, so every
 * hook may read binding; viewBinding, _binding and realBinding return the same value, but as
 * nullable. Besides the onCreate hooks, the first onResume of each instance calls
 * showPrivacyDialog(true), and getDefaultTab gives 0 unless overridden.
 */
package base

import analytics.Analytics
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseActivity

/**
 * An activity whose content is a view binding. onCreate inflates it, sets it as the content and
 * then calls the hooks in a fixed order: window and status bar, views, data and observers, and
 * the page-show report last. Every hook is an open no-op.
 */
abstract class BindingActivity<B : ViewBinding> : BaseActivity() {

    private var bindingOrNull: B? = null

    /** The binding; non-null from onCreate on. */
    val binding: B
        get() = bindingOrNull!!

    val viewBinding: B?
        get() = bindingOrNull

    val _binding: B?
        get() = bindingOrNull

    val realBinding: B?
        get() = bindingOrNull

    /**
     * Kept per instance, so a recreated activity, as after rotation, starts true again and repeats
     * the first-resume call.
     */
    private var firstResume = true

    abstract fun inflateBinding(): B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingOrNull = inflateBinding().also { setContentView(it.root) }

        setupWindow()
        setupStatusBar()
        initStatusBar()
        applyWindowInsets()
        handlePermissionCheck()
        onSetupFinishedNotifier()
        onLoadComplete()

        initPage()
        initViews()
        setupViews()
        setupListeners()

        initTheme()
        initData()
        initObservers()
        observeData()
        onSetupFinished()
        loadTheme()

        // Last, so the report is sent only after every setup hook has returned without throwing.
        trackPageShow()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            showPrivacyDialog(true)
        }
    }

    open fun setupWindow() {}
    open fun setupStatusBar() {}
    open fun initStatusBar() {}
    open fun applyWindowInsets() {}
    open fun handlePermissionCheck() {}
    open fun onSetupFinishedNotifier() {}
    open fun onLoadComplete() {}

    open fun initPage() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun setupListeners() {}

    open fun initTheme() {}
    open fun initData() {}
    open fun initObservers() {}
    open fun observeData() {}
    open fun onSetupFinished() {}
    open fun loadTheme() {}

    /** Reports the page as shown. */
    open fun trackPageShow() {
        // Reports a "show" event for the page named by getPageName() from the parent class.
        Analytics.reportEvent(this, getPageName(), "show")
    }

    /** Called on the first resume, when the privacy dialog may show; only the main screen has one. */
    open fun showPrivacyDialog(immediately: Boolean) {}

    open fun getDefaultTab(): Int = 0
}
