/*
 * Drives the keyboard page of the home screen: a keyboard preview, a category tab pager and an
 * optional partner banner, with apply and preview clicks sent either to keyboard setup or to the
 * tryout screen. setupViews builds the pager adapter, the tab mediator and the app bar offset
 * listener. bindViews wires the clicks, observes tab load state, the tab list and the partner
 * entry from two view models, and then starts loading both. homePagerAdapter must be assigned in
 * setupViews before tabList delivers a list, or the lateinit read throws.
 */
package ui.keyboardhome

import analytics.Analytics
import network.NetworkUtil
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import h.BaseBindingFragment
import click.LambdaClickListener
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.themes.detail.ThemeDetailHelper
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import databinding.HomeBinding
import extras.SourceBundles
import intents.launchIntent
import keyboard.KeyboardUtils
import languageads.KeyboardLanguageAd
import languageads.LanguageAd
import loading.LoadState
import pager.HomePagerAdapter
import partner.PartnerEntryViewModel
import previewads.KeyboardPreviewAd
import app.ui.style.TabStyleListener
import app.ui.style.TabViewFactory
import tracking.EventTracker
import transformation.BackgroundTransformation

/**
 * Keyboard page of the home screen.
 */
class HomeFragment : BaseBindingFragment<HomeBinding>() {

    /**
     * Assigned only in setupViews; the tabList observer and logCurrentPage read it and would throw
     * UninitializedPropertyAccessException before then.
     */
    lateinit var homePagerAdapter: HomePagerAdapter

    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * This and the two colour fields are filled from resources in setupViews before the offset
     * listener, which receives this fragment, is added.
     */
    var expandedBackground: Drawable? = null

    @ColorInt
    var expandedBGColor: Int = 0

    @ColorInt
    var toolBarBGColor: Int = 0

    var currentVerticalOffset : Int = 0

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started. The result code is ignored: if the keyboard no longer needs
     * setup on return, the tryout opens at once.
     */
    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (!KeyboardUtils.needsSetup(requireActivity())) {
            openTryout()
        }
    }

    val homeViewModel by viewModels<HomeViewModel>()

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor.
     */
    val partnerEntryViewModel by viewModels<PartnerEntryViewModel> {
        ViewModelProvider.NewInstanceFactory()
    }

    private val tabSelectionListener = TabSelectionListener(this)

    /**
     * The request key and bundle are ignored; any result reloads the partner entries.
     */
    val resultListener = FragmentResultListener { _, _ ->
        partnerEntryViewModel.loadEntries()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): HomeBinding {
        return HomeBinding.inflate(inflater, parent, false)
    }

    override fun bindViews() {
        binding.KeyboardContainer.set(requireContext().packageName)
        val jumpClickListener = LambdaClickListener(fun(_: View) {
            onApplyOrPreviewClick(true)
        })
        binding.applyV.setOnClickListener(jumpClickListener)
        binding.KeyboardContainer.setOnClickListener(LambdaClickListener(fun(_: View) {
            onApplyOrPreviewClick(false)
        }))

        binding.categoryStatusView.setRetryListener {
            homeViewModel.loadTabList()
        }

        // Both flags are cleared first, so at most one shows and any state other than LOADING or
        // ERROR hides both.
        homeViewModel.tabLoadState.observe(this) {
            binding.categoryStatusView.apply {
                isErrorVisible = false
                isLoadingVisible = false
                when (it) {
                    LoadState.LOADING -> {
                        isLoadingVisible = true
                    }
                    LoadState.ERROR -> {
                        isErrorVisible = true
                    }
                    else -> {}
                }
            }
        }
        // The adapter's data is replaced whole and fully refreshed, then the current page is
        // logged because page indexes now map to new tab keys.
        homeViewModel.tabList.observe(this) { tabList ->
            homePagerAdapter.apply {
                data.clear()
                data.addAll(tabList)
                notifyDataSetChanged()
            }
            logCurrentPage()
            // The one listener is added once; TabLayout ignores it when it is already there.
            binding.tabLayout.addOnTabSelectedListener(tabSelectionListener)
        }

        // Loading starts only after the observers above are attached, so the first state is not
        // missed.
        homeViewModel.loadTabList()
        // An entry with no creative source returns early and leaves the banner's visibility
        // unchanged.
        partnerEntryViewModel.entry.observe(viewLifecycleOwner) { entry ->
            val url = entry.creative?.src ?: return@observe
            Glide.with(this)
                .load(url)
                .into(binding.ivPartnerEntry)
            binding.ivPartnerEntry.isVisible = true
            binding.ivPartnerEntry.setOnClickListener {
            }
        }
        partnerEntryViewModel.loadEntries()
    }

    override fun setupViews() {
        binding.appMore.setOnClickListener {
            openTryout()
        }

        binding.diyFloatAction.setOnClickListener {
            openTryout()
        }

        val context = requireContext()
        expandedBackground =
            ContextCompat.getDrawable(context, R.drawable.bg_shape_home_tablayout_expanded)
        expandedBGColor = ContextCompat.getColor(context, R.color.bg_home_expanded_color)
        toolBarBGColor = ContextCompat.getColor(context, R.color.neon_bg_color)
        // The listener receives this fragment, so it can read the background and colour fields set
        // just above.
        binding.appActionBar.addOnOffsetChangedListener(AppBarOffsetListener(this))

        Glide.with(requireActivity())
            .load(R.drawable.keyboard_preview_screenshot)
            .transform(BackgroundTransformation())
            .into(binding.bgIV)
        homePagerAdapter = HomePagerAdapter(this, HomePageFactory)
        binding.viewPager2.adapter = homePagerAdapter
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager2, CategoryTabStrategy(this))
        // The style listener is added before attach so it is present when the mediator creates the
        // tabs.
        binding.tabLayout.addOnTabSelectedListener(TabStyleListener(binding.tabLayout, TabViewFactory.tabTextColors))
        // attach builds one tab per adapter page, each set up by CategoryTabStrategy.
        tabLayoutMediator.attach()
    }

    fun logCurrentPage() {
        // After the view is destroyed _binding is null and nothing is logged; with no tabs there
        // is no key to read. With currentItem 2 the page is logged as keyboard_page_ followed by
        // the key of tab 2.
        val binding = _binding ?: return
        if (binding.tabLayout.tabCount > 0) {
            Analytics.logPage(this, "keyboard_page_" + homePagerAdapter.getTabKey(binding.viewPager2.currentItem))
        }
    }

    fun openTryout() {
        // Returns quietly when the fragment is detached; the app's own package is previewed with
        // source keyboard.
        val activity = activity ?: return
        val packageName = activity.packageName ?: return
        ThemeDetailHelper.markOpened(packageName)
        val intent = TryoutKeyboardActivity.createPackageIntent(
            activity, packageName, "keyboard", null)
        activity.startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // The three ads load on every resume, not only the first.
        activity?.apply {
            KeyboardPreviewAd.load(this)
            LanguageAd.load(this)
            KeyboardLanguageAd.load(this)
        }
    }

    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            binding.KeyboardContainer.onShown()
            logCurrentPage()
        } else {
            binding.KeyboardContainer.onHidden()
        }
    }

    /**
     * isApply changes only the logged event name; both clicks take the same route, and the event
     * is logged whichever branch runs.
     */
    private fun onApplyOrPreviewClick(isApply: Boolean = false) {
        if (KeyboardUtils.needsSetup(requireActivity())) {
            settingsLauncher.launchIntent(
                SetupKeyboardActivity.newIntent(
                    requireActivity(), SourceBundles.create("keyboard", "keyboard")
                )
            )
        } else {
            openTryout()
        }
        val eventName = if (isApply) "apply_click" else "preview_click"
        EventTracker.logEvent(context, "keyboard_page", eventName, NetworkUtil.buildExtra(requireContext()))
    }

    companion object

}
