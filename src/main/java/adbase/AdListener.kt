package adbase

/** Listens to the DIY reward ad; [rewarded] is set only when the reward is earned. */
open class AdListener {
    var rewarded = false

    open fun onAdLoaded(oid: String) {}

    open fun onAdError(oid: String, errorMsg: String) {}

    open fun onAdClosed(oid: String) {}
}
