/*
 * Only fresh tab selections reach the fragment's page logging; unselecting or reselecting a tab
 * does nothing.
 */
package ui.keyboardhome

import com.google.android.material.tabs.TabLayout

/** Logs the category page a tab opens. */
class TabSelectionListener(private val fragment: HomeFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.logCurrentPage()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
