/*
 * A TabLayoutMediator calls this once per page to build that page's tab.
 */
package ui.keyboardhome

import app.ui.style.TabViewFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Gives each category tab its styled title view. */
class CategoryTabStrategy(private val fragment: HomeFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A position beyond the adapter's data gets an empty title.
        val title = fragment.homePagerAdapter.data.getOrNull(position)?.name.orEmpty()
        tab.customView = TabViewFactory.createTabView(fragment.requireContext(), title)
    }
}
