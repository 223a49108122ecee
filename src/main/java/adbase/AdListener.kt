/*
 * Listener base whose ad hooks default to doing nothing, plus a mutable rewarded flag that starts
 * false.
 */
package adbase

open class AdListener {
    var rewarded = false

    open fun onAdLoaded(oid: String) {}

    open fun onAdError(oid: String, errorMsg: String) {}

    open fun onAdClosed(oid: String) {}
}
