// Stand-in for the maker's ad pack (ad networks are services and are not rebuilt here).
// Every placement answers "no fill": a load reports failure to its callback on the main thread,
// nothing is ever ready, and show() shows nothing.
package com.kk.adpack

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object AdPack {
    const val NO_FILL = "no fill"

    /** Loads the placement [oid]; the stand-in has no fill, so [onFailed] is posted with [NO_FILL]. */
    @JvmStatic
    fun load(context: Context?, oid: String, onFailed: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post { onFailed(NO_FILL) }
    }

    @JvmStatic
    fun isReady(oid: String): Boolean = false

    /** Shows the placement [oid] if one is ready: never, so nothing shows and it answers false. */
    @JvmStatic
    fun show(activity: Activity?, oid: String): Boolean = false
}
