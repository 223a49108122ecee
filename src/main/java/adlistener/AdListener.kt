/*
 * Full ad lifecycle contract; unlike the open listener classes, an implementer must define all six
 * callbacks.
 */
package adlistener

interface AdListener {
    fun onAdLoaded(oid: String)
    fun onAdClosed(oid: String)
    fun onAdFailedToShow(oid: String)
    fun onAdClicked(oid: String)
    fun onAdShown(oid: String)
    fun onAdLoadFailed(oid: String, error: String)
}
