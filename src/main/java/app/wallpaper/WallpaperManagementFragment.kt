/*
 * Shows the user's saved wallpapers in a three-column grid with a banner ad and an empty-state
 * view, driven by WallpaperViewModel. Each onStart asks the view model to reload. The wallpapers
 * observer then replaces the adapter's items wholesale and redraws them. Delete mode flags every
 * item in managerItems and re-posts that list, and the find-more link opens the main screen with
 * extra_main_tab set to 1.
 */
package app.wallpaper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import h.BaseBindingFragment
import com.bralerix.data.model.wallpaper.WallpaperManagerItem
import databinding.WallpaperManagementBinding
import ui.AdManagerHolder

class WallpaperManagementFragment :
    BaseBindingFragment<WallpaperManagementBinding>() {

    companion object {
        const val DEFAULT_INDEX: Int = 0
        private const val COLUMN_COUNT = 3
    }

    /**
     * Resolved through getViewModel, so the view model is created on first use and the same
     * instance is returned afterwards.
     */
    private val viewModelLazy: Lazy<WallpaperViewModel> = viewModels()
    private val adapter: WallpaperManagerAdapter = WallpaperManagerAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WallpaperManagementBinding {
        return WallpaperManagementBinding.inflate(inflater, container, false)
    }

    override fun setupRecyclerView() {
        binding.recyclerView.setLayoutManager(
            GridLayoutManager(
                requireActivity(),
                COLUMN_COUNT
            )
        )
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setAdapter(adapter)
        binding.llFindMore.setOnClickListener { openMainScreen(requireActivity(), "extra_main_tab", 1) }
    }

    override fun onStart() {
        super.onStart()
        // Reloading here refreshes the list each time the screen becomes visible again, for
        // example after returning from another screen.
        getViewModel().loadWallpapers()
    }

    override fun setupObservers() {
        AdManagerHolder.bannerAd.show(
            binding.adContainer,
            requireActivity()
        )
        getViewModel().emptyState.observe(viewLifecycleOwner) { visible: Boolean ->
            binding.llEmpty.setVisibility(
                if (visible) View.VISIBLE else View.GONE
            )
        }
        getViewModel().wallpapers.observe(viewLifecycleOwner) { list ->
            adapter.items.clear()
            adapter.items.addAll(list)
            // The whole list is swapped, so every cell is redrawn.
            adapter.notifyDataSetChanged()
        }
    }

    fun getViewModel(): WallpaperViewModel {
        return viewModelLazy.value
    }

    override fun setDeleteMode(delete: Boolean) {
        val items: List<WallpaperManagerItem>? =
            getViewModel().managerItems.getValue()
        if (items != null) {
            for (item in items) {
                item.setHasDelete(delete)
            }
            // Re-post the same list so observers redraw the delete markers
            (getViewModel().managerItems as MutableLiveData<List<WallpaperManagerItem>>).setValue(items)
        }
    }
}
