/*
 * Looks up the oid in AdHolder.splashAd only; when nothing matches, the result is null.
 */
package repository

import ads.AdHolder
import ads.FullScreenAd

/** The app's ad units by oid. */
object AdRepository {
    fun find(oid: String): FullScreenAd? = listOf(AdHolder.splashAd).firstOrNull { it.oid == oid }
}
