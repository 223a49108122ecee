// Stand-in for the maker's ad pack (ad networks are services and are not rebuilt here).
// Every placement answers "no fill": a load reports failure to its callback on the main thread,
// nothing is ever ready, and show() shows nothing. A native placement listed in R.raw.ad_config is
// handed to the app's NativeAdUnit, whose failure is reported the same way.
package com.kk.adpack

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads.NativeAdUnits
import callback.AdUnitListener

object AdPack {
    const val NO_FILL = "no fill"

    /** Loads the placement [oid]; the stand-in has no fill, so [onFailed] is posted with [NO_FILL]. */
    @JvmStatic
    fun load(context: Context?, oid: String, onFailed: (String) -> Unit) {
        val activity = context as? Activity
        val unit = activity?.let { NativeAdUnits.create(it, oid, FailureListener(onFailed), null) }
        Handler(Looper.getMainLooper()).post { if (unit != null) unit.load(activity) else onFailed(NO_FILL) }
    }

    private class FailureListener(private val onFailed: (String) -> Unit) : AdUnitListener {
        override fun onAdLoaded(oid: String) {}
        override fun onAdFailed(oid: String, error: String?) = onFailed(error ?: NO_FILL)
        override fun onAdShown(oid: String) {}
        override fun onAdImpression(oid: String) {}
        override fun onAdClicked(oid: String) {}
        override fun onAdClosed(oid: String) {}
    }

    @JvmStatic
    fun isReady(oid: String): Boolean = false

    /** Shows the placement [oid] if one is ready: never, so nothing shows and it answers false. */
    @JvmStatic
    fun show(activity: Activity?, oid: String): Boolean = false
}
