/*
 * Does nothing without a view binding; otherwise it collapses the header with animation and
 * selects page 0.
 */
package ui.keyboardhome

/** Scrolls the keyboard tab to its theme list: the header collapses, the first category shows. */
class MoreAppsRunnable(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        val binding = fragment.viewBinding ?: return
        binding.appActionBar.setExpanded(false, true)
        binding.viewPager2.currentItem = 0
    }
}
