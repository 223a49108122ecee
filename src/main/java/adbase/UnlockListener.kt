/*
 * Listener base for unlock ads: four hooks that do nothing by default and a mutable unlocked flag
 * that starts false.
 */
package adbase

open class UnlockListener {
    var unlocked = false

    open fun onAdLoaded(oid: String) {}

    open fun onAdLoadFailed(oid: String, error: String) {}

    open fun onAdFailedToShow(oid: String) {}

    open fun onAdClosed(oid: String) {}
}
