/*
 * Ad event listener whose three hooks all default to doing nothing, so a subclass overrides only
 * the ones it needs.
 */
package ad

// onRewardEarned: the ad loaded; onDownloadComplete: it closed after the reward; onDownloadError: no ad.
open class AdListener {
    open fun onDownloadComplete(oid: String) {}

    open fun onRewardEarned(oid: String) {}

    open fun onDownloadError(oid: String, errorMsg: String) {}
}
