/*
 * Shows wallpaper categories as tabs over a pager, filling the pager adapter's list from the view
 * model's items and showing a loading or error overlay from its state. setupViews attaches the
 * adapter and tab mediator; observeData then wires the observers and starts both loads. The
 * arguments bundle carries shared state: jumpToWallpaperType consumes "extra_wallpaper_type" and
 * sets "extra_home_list_entry_type", which reportCurrentPage removes once it has logged a page. A
 * partner entry image appears when the entry has a creative source.
 */
package wallpaper

import analytics.Analytics
import analytics.PageJumpType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import h.BaseBindingFragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentWallpaperHomeBinding
import download.DownloadDialog
import partner.PartnerEntryViewModel as EntryViewModel
import loading.LoadState

class WallpaperHomeFragment : BaseBindingFragment<FragmentWallpaperHomeBinding>() {
    /**
     * Scoped to this fragment, so the categories are kept for this fragment only.
     */
    private val viewModel by viewModels<WallpaperViewModel>({ this })
    /**
     * NewInstanceFactory builds the view model through its no-argument constructor.
     */
    private val entryViewModel by viewModels<EntryViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val sourceType = DownloadDialog.DEFAULT
    var adapter: WallpaperPagerAdapter? = null

    // One listener, which TabLayout adds only once however often the items are emitted.
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            reportCurrentPage()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperHomeBinding? {
        return FragmentWallpaperHomeBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        adapter = WallpaperPagerAdapter(this)
        binding!!.viewPager2.adapter = adapter
        binding!!.run {
            // Attached after the adapter is set, so tabs are generated from the pager's pages,
            // titled by TabTitleStrategy.
            TabLayoutMediator(tabLayout, viewPager2, TabTitleStrategy(this@WallpaperHomeFragment)).attach()
        }
        binding!!.appMore.setOnClickListener {
            WallpaperSearchActivity.start(requireActivity())
        }
    }

    override fun observeData() {
        binding!!.categoryStatusView.setRetryListener {
            viewModel.load()
        }
        viewModel.state.observe(this) { state ->
            binding!!.categoryStatusView.isErrorVisible = false
            binding!!.categoryStatusView.isLoadingVisible = false
            when (state) {
                LoadState.LOADING -> binding!!.categoryStatusView.isLoadingVisible = true
                LoadState.ERROR -> binding!!.categoryStatusView.isErrorVisible = true
                else -> {}
            }
        }
        viewModel.items.observe(this) { items ->
            binding!!.tabContainer.visibility = View.VISIBLE
            adapter?.run {
                this.items.clear()
                this.items.addAll(items)
                // The list is replaced in place and the pager refreshes all its pages.
                notifyDataSetChanged()
            }
            // The pager scrolls to the requested tab once it has laid out the new pages.
            binding!!.viewPager2.doOnLayout { jumpToWallpaperType() }
            reportCurrentPage()
            binding!!.tabLayout.addOnTabSelectedListener(tabSelectedListener)
        }
        viewModel.load()
        entryViewModel.entry.observe(viewLifecycleOwner) {
            // Without a creative source nothing is changed, so the image keeps its earlier
            // visibility.
            it.creative?.src?.let { src ->
                Glide.with(this).load(src).into(binding!!.ivPartnerEntry)
                binding!!.ivPartnerEntry.isVisible = true
                binding!!.ivPartnerEntry.setOnClickListener {
                    WallpaperListActivity.start(requireActivity(), WallpaperCategory.ID_AI_SETS)
                }
            }
        }
        entryViewModel.loadEntries()
    }

    private fun reportCurrentPage() {
        // Reports made before the fragment is resumed are dropped; onVisibilityChanged gives a
        // later chance to log.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding?.let { binding ->
                if (binding.tabLayout.tabCount > 0) {
                    val pageName = adapter?.run {
                        // The page name is the second value of the item at the pager's current
                        // index; with no matching item the event becomes "wallpaper_page_".
                        items.getOrNull(binding.viewPager2.currentItem)?.second ?: ""
                    } ?: ""
                    Analytics.logEvent(this, "wallpaper_page_$pageName")
                    // The jump marker lasts for a single logged page.
                    arguments?.remove("extra_home_list_entry_type")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries the jump on each resume, for when the type arrives after the categories are
        // loaded.
        jumpToWallpaperType()
    }

    /** Jumps to the tab of the requested wallpaper type, once the categories are in. */
    private fun jumpToWallpaperType() {
        arguments?.let {
            val index = it.getInt("extra_wallpaper_type", -1)
            // With no items yet, the key is kept so a later layout or resume can still use it.
            if (index >= 0 && adapter?.items?.isNotEmpty() == true) {
                (arguments ?: Bundle().also { bundle -> arguments = bundle }).putSerializable("extra_home_list_entry_type", PageJumpType.JUMP_TAG)
                // Maps the requested wallpaper type to its tab position
                binding!!.viewPager2.currentItem = when (index) {
                    // For example, type 1 opens position 2, type 3 opens position 1, and any
                    // unknown type opens position 0.
                    0 -> 0
                    1 -> 2
                    2 -> 3
                    3 -> 1
                    else -> 0
                }
                // Removing the key makes each requested jump happen only once.
                it.remove("extra_wallpaper_type")
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // A zero delay still runs the report on a later pass instead of inline.
            postDelayed({
                reportCurrentPage()
            }, 0L)
        }
    }

    companion object
}
