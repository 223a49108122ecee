/*
 * Describes a native ad layout: the provider returns an object giving the layout resource and the
 * id of each view the ad fills.
 */
package adoptions

interface NativeOptionsProvider {
    fun getAdViewBinding(): NativeAdViewProvider
}

interface NativeAdViewProvider {
    fun getLayoutId(): Int
    fun getTitleViewId(): Int
    fun getBodyViewId(): Int
    fun getIconViewId(): Int
    fun getMediaViewGroupId(): Int
    fun getCallToActionViewId(): Int
    fun getAdvertiserViewId(): Int
    fun getOptionsViewGroupId(): Int
}
