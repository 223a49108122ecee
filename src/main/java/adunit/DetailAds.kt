/*
 * Gives each detail-screen ad slot an AdUnit keyed by a fixed oid; the enum constants and the
 * small objects differ only in the oid their unit holds.
 */
package adunit

import android.app.Activity
import android.view.ViewGroup
import com.kk.adpack.AdPack

class AdUnit(private val oid: String) {
    fun load(activity: Activity) = AdPack.load(activity, oid) {}

    fun show(activity: Activity) = AdPack.show(activity, oid)

    /**
     * Binding to a container does exactly what load does.
     */
    fun bind(container: ViewGroup, activity: Activity) = load(activity)
}

enum class AdTypeEnum(oid: String) {
    Kaomoji("kaomoji_reward"), TextArt("textart_reward"), Quote("quote_reward");

    /**
     * Each enum constant builds its own AdUnit once, when the enum class is initialized.
     */
    private val unit = AdUnit(oid)

    fun load(activity: Activity) = unit.load(activity)

    fun show(activity: Activity) = unit.show(activity)
}

object ApplyAd { val Detail = AdUnit("detail_apply") }

object TryoutAd { val Detail = AdUnit("detail_tryout") }

object UnlockAd { val Detail = AdUnit("detail_unlock") }

object LeaveAd { val Detail = AdUnit("detail_leave") }

object BannerAd { val Detail = AdUnit("detail_banner") }
