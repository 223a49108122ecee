/*
 * Splash slot set-up: a ready callback posted to the main thread, a hook for config changes, and a
 * preload that uses the shared splash ad's oid.
 */
package ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.kk.adpack.AdPack

/** The splash ad's set-up: ready callbacks once the ad pack can serve, and the next ad's preload. */
object SplashAds {
    /**
     * Single-method callback that runs once the splash may proceed.
     */
    interface StepCallback {
        fun onReady()
    }

    /** Called when the ad configuration changes: the next splash ad is loaded afresh. */
    val changeListener: () -> Unit = { AdHolder.splashAd.reset() }

    /** The ad pack needs no set-up, so [callback] runs on the next main-loop turn. */
    fun addReadyCallback(callback: StepCallback) {
        // Posting instead of calling directly means onReady always runs on the main thread and
        // never inside the caller's own stack frame.
        Handler(Looper.getMainLooper()).post { callback.onReady() }
    }

    /**
     * Reads the oid from the shared splash ad, so preload and show target the same slot.
     */
    fun preload(activity: Activity) = AdPack.load(activity, AdHolder.splashAd.oid) {}
}
