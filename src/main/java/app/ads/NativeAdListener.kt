/*
 * Adapts AppLovin MAX native ad callbacks to a BaseAdUnit, turning load, failure and click into
 * the unit's notify calls.
 */
package app.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

class NativeAdListener(private val loader: MaxNativeAdLoader, private val unit: BaseAdUnit) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) = unit.notifyLoaded()

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) = unit.notifyLoadFailed(error.message)

    override fun onNativeAdClicked(ad: MaxAd) = unit.notifyClicked()

    /**
     * An expired ad is destroyed through the loader that created it, and the unit is not told
     * about it.
     */
    override fun onNativeAdExpired(ad: MaxAd) = loader.destroy(ad)
}
