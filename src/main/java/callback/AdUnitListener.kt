/*
 * Each event carries the placement's oid, so one listener can serve several placements;
 * onAdFailed's error may be null.
 */
package callback

/** Listener of one ad placement, called with the placement's oid. */
interface AdUnitListener {
    fun onAdLoaded(oid: String)

    fun onAdFailed(oid: String, error: String?)

    fun onAdShown(oid: String)

    fun onAdImpression(oid: String)

    fun onAdClicked(oid: String)

    fun onAdClosed(oid: String)
}
