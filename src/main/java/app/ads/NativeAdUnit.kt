/*
 * Loads an AppLovin MAX native ad for one ad unit. The options provider supplies the layout and
 * its view ids, which become a MaxNativeAdViewBinder. That binder inflates a MaxNativeAdView for
 * the activity. A MaxNativeAdLoader keyed by the unit id then loads into that view, and a
 * NativeAdListener holding both the loader and this unit carries the outcome back.
 */
package app.ads

import callback.AdUnitListener
import adoptions.NativeOptionsProvider
import android.app.Activity
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.kk.adpack.config.AdUnit

class NativeAdUnit(
    oid: String, adUnit: AdUnit,
    adUnitListener: AdUnitListener, options: NativeOptionsProvider?
) : BaseAdUnit(oid, adUnit, adUnitListener) {

    private val options: NativeOptionsProvider? = options

    public override fun load(activity: Activity) {
        // With no options there are no view ids to bind, so the load stops with a failure notice
        // before any view or loader is made.
        if (this.options == null) {
            notifyLoadFailed("options must be configured")
            return
        }
        val nativeMediumAdViewProvider = options.getAdViewBinding()
        // Maps the views of the native ad layout to the parts AppLovin fills in
        val binder = MaxNativeAdViewBinder.Builder(nativeMediumAdViewProvider.getLayoutId())
            .setTitleTextViewId(nativeMediumAdViewProvider.getTitleViewId())
            .setBodyTextViewId(nativeMediumAdViewProvider.getBodyViewId())
            .setIconImageViewId(nativeMediumAdViewProvider.getIconViewId())
            .setMediaContentViewGroupId(nativeMediumAdViewProvider.getMediaViewGroupId())
            .setCallToActionButtonId(nativeMediumAdViewProvider.getCallToActionViewId())
            .setAdvertiserTextViewId(nativeMediumAdViewProvider.getAdvertiserViewId())
            .setOptionsContentViewGroupId(nativeMediumAdViewProvider.getOptionsViewGroupId())
            .build()
        val nativeAdView = MaxNativeAdView(binder, activity)
        val maxAdLoader = MaxNativeAdLoader(adUnitId.value, activity)
        maxAdLoader.setNativeAdListener(NativeAdListener(maxAdLoader, this))
        maxAdLoader.loadAd(nativeAdView)
    }
}
