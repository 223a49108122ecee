/*
 * Keeps one process-wide tracker, created eagerly, whose count only onClick can raise.
 */
package tracker

import analytics.Analytics

/** Counts the taps on the keyboard toolbar's entries and reports each one. */
class ToolbarClickTracker private constructor() {

    var clickCount = 0
        private set

    fun onClick() {
        // Counts first, then logs the tap event.
        clickCount++
        Analytics.log("keyboard_toolbar", "toolbar_clk", "click")
    }

    companion object {
        private val INSTANCE = ToolbarClickTracker()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
