package callback

/** Listener of one ad placement, called with the placement's oid. */
interface Analytics {
    fun onAdLoaded(oid: String)

    fun onAdFailed(oid: String, flag: String?)

    fun onAdShown(oid: String)

    fun onAdImpression(oid: String)

    fun onAdClicked(oid: String)

    fun onAdClosed(oid: String)
}
