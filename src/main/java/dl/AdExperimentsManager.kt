/*
 * Fixed ad settings: interstitials always on, reward timeout 8000.
 */
package dl

object AdExperimentsManager {
    val showInterstitial = true
    const val rewardTimeout = 8000L
}
