package com.bralerix.data.model.keyboard

import com.bralerix.data.model.Multiple
import com.bralerix.data.model.NativeAdItem

/** A native ad row of the try-out list. */
class TryoutKeyboardAd(val ad: NativeAdItem.NativeAd) : Multiple
