package adoptions

/** How a native ad is laid out. */
interface NativeOptionsProvider {
    fun getAdViewBinding(): NativeAdViewProvider
}

/** A native ad layout and the ids of the parts the ad network fills in. */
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
