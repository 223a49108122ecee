/*
 * Restyles tab labels when the selection changes, using the size and color pairs whose first value
 * is for the selected tab and second for the rest. Only tabs with a custom view containing
 * tv_tab_content are affected; tabs without one are skipped. TabLayout dispatches unselect before
 * select, so every tab is reset first and then the new tab is highlighted.
 */
package app.ui.style

import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.aesthetic.clouds.R

class TabStyleListener(
    private val tabLayout: TabLayout,
    private val textColorPair: Pair<Int, Int>
) : TabLayout.OnTabSelectedListener {

    /**
     * Both sizes are 14f, so only the color visibly marks selection.
     */
    private val textSizePair: Pair<Float, Float> = TabViewFactory.tabTextSizes

    override fun onTabSelected(tab: TabLayout.Tab) {
        val customView = tab.customView ?: return
        // Assigned to a non-null TextView, so a custom view lacking tv_tab_content throws here.
        val tabTextView: TextView = customView.findViewById(R.id.tv_tab_content)
        tabTextView.textSize = textSizePair.first
        tabTextView.setTextColor(textColorPair.first)
        tabTextView.setTypeface(null, Typeface.BOLD)
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Resets every tab, not just the one passed in, which is why the tab argument may be null.
        for (i in 0 until tabLayout.tabCount) {
            val unSelectedTab = tabLayout.getTabAt(i)
            val customView = unSelectedTab?.customView ?: continue
            val tabTextView: TextView = customView.findViewById(R.id.tv_tab_content)
            tabTextView.textSize = textSizePair.second
            tabTextView.setTextColor(textColorPair.second)
            tabTextView.setTypeface(null, Typeface.BOLD)
        }
    }
}
