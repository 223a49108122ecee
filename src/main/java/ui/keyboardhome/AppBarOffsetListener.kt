/*
 * Reads and updates the fragment's stored offset and applies its colours on each app bar move.
 */
package ui.keyboardhome

import com.google.android.material.appbar.AppBarLayout

/** Gives the header and its category tabs the toolbar colour once collapsed, their own look otherwise. */
class AppBarOffsetListener(private val fragment: HomeFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Repeated offsets are skipped, so colours change only when the bar actually moves.
        if (verticalOffset == fragment.currentVerticalOffset) return
        fragment.currentVerticalOffset = verticalOffset
        val tabLayout = fragment.viewBinding?.tabLayout ?: return
        // The offset is negative while scrolled. The bar counts as collapsed once the offset
        // reaches the scroll range, for example -300 with a range of 300.
        if (-verticalOffset >= appBarLayout.totalScrollRange) {
            appBarLayout.setBackgroundColor(fragment.toolBarBGColor)
            tabLayout.setBackgroundColor(fragment.toolBarBGColor)
        } else {
            appBarLayout.setBackgroundColor(fragment.expandedBGColor)
            tabLayout.background = fragment.expandedBackground
        }
    }
}
