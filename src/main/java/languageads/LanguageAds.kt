/*
 * Two ad placements loaded through AdPack by name; each ignores the load callback and returns
 * whatever AdPack.load returns.
 */
package languageads

import android.app.Activity
import com.kk.adpack.AdPack

/** The ad shown on the keyboard's language page. */
object LanguageAd {
    fun load(activity: Activity) = AdPack.load(activity, "language_native") {}
}

/** The ad shown in the keyboard's language list. */
object KeyboardLanguageAd {
    fun load(activity: Activity) = AdPack.load(activity, "keyboard_language_native") {}
}
