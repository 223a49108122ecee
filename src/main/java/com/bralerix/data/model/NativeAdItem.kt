/*
 * The ad may be null; hasShow starts false and can change after the item is built.
 */
package com.bralerix.data.model

import android.view.ViewGroup

/** A native ad slot in a list; [hasShow] says whether its container may be seen. */
class NativeAdItem(val ad: NativeAd?) : Item() {
    var hasShow = false

    /** A loaded native ad that renders itself into a container. */
    interface NativeAd {
        fun show(container: ViewGroup)
    }
}
