package adcore

/** Listens to the sticker unlock reward ad; [isRewarded] is set only when the reward is earned. */
open class UnlockListener {
    var isRewarded = false

    open fun onAdLoaded(oid: String) {}

    open fun onAdFailed(oid: String, errorMsg: String) {}

    open fun onAdClosed(oid: String) {}
}
