/*
 * Logs toolbar search events to the app's analytics.
 */
package search

import analytics.Analytics

object SearchTracker {
    /** Reports that the toolbar's search was opened. */
    @JvmStatic
    fun onSearchClicked() = Analytics.log("keyboard_toolbar", "search_open", "click")
}
