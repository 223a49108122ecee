package dl

object AdExperimentsManager {
    /** Whether a tap on unlock waits a limited time ([rewardTimeout] ms) for the reward ad. */
    val showInterstitial = true
    const val rewardTimeout = 8000L
}
