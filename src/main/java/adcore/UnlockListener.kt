/*
 * Listener base with empty load, failure and close hooks and an isRewarded flag that starts false.
 */
package adcore

open class UnlockListener {
    var isRewarded = false

    open fun onAdLoaded(oid: String) {}

    open fun onAdFailed(oid: String, errorMsg: String) {}

    open fun onAdClosed(oid: String) {}
}
