/*
 * Base for one ad slot: a subclass does the loading, and load, failure and click are each reported
 * to a single listener tagged with the oid.
 */
package app.ads

import android.app.Activity
import callback.AdUnitListener
import com.kk.adpack.config.AdUnit

abstract class BaseAdUnit(val oid: String, protected val adUnitId: AdUnit, private val listener: AdUnitListener) {

    abstract fun load(activity: Activity)

    fun notifyLoaded() = listener.onAdLoaded(oid)

    fun notifyLoadFailed(error: String?) = listener.onAdFailed(oid, error)

    fun notifyClicked() = listener.onAdClicked(oid)
}
