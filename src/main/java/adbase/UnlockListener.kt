package adbase

/** Listens to the reward ad that unlocks content; [unlocked] is set only when the reward is earned. */
open class UnlockListener {
    var unlocked = false

    open fun onAdLoaded(oid: String) {}

    open fun onAdLoadFailed(oid: String, error: String) {}

    open fun onAdFailedToShow(oid: String) {}

    open fun onAdClosed(oid: String) {}
}
