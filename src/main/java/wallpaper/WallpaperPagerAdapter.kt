/*
 * Pairs each wallpaper category with its tab title. The adapter makes one list page per category,
 * and TabTitleStrategy labels each tab from the same list.
 */
package wallpaper

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class WallpaperPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    val items = mutableListOf<Pair<WallpaperCategory, String>>()

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment =
        WallpaperListFragment.newInstance(items[position].first.id, null)
}

class TabTitleStrategy(private val fragment: WallpaperHomeFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A missing adapter or position leaves the tab text null.
        tab.text = fragment.adapter?.items?.getOrNull(position)?.second
    }
}
