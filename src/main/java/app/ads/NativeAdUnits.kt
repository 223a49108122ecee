package app.ads

import adoptions.NativeOptionsProvider
import android.content.Context
import app.config.AdConfigReader
import callback.Analytics as AdUnitListener
import com.kk.adpack.config.AdUnit

object NativeAdUnits {
    /** The unit of [oid] when res/raw/ad_config lists it as a native placement, else null. */
    fun create(context: Context, oid: String, listener: AdUnitListener, options: NativeOptionsProvider?): NativeAdUnit? {
        val unit = AdUnit.find(AdConfigReader.readAdConfig(context), oid) ?: return null
        return if (unit.format == "native") NativeAdUnit(oid, unit, listener, options) else null
    }
}
