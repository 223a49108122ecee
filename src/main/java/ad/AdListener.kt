package ad

/**
 * Hears a [RewardAd]. In the unlock sheet's words: [onRewardEarned] = the ad loaded, [onDownloadComplete] = it
 * closed after the reward, [onDownloadError] = it failed to load.
 */
open class AdListener {
    open fun onDownloadComplete(oid: String) {}

    open fun onRewardEarned(oid: String) {}

    open fun onDownloadError(oid: String, errorMsg: String) {}
}
