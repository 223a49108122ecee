/*
 * Keeps the applied ZalleRio font as Gson JSON under a single key in shared preferences, behind
 * one instance created eagerly.
 */
package app.network.error

import com.bralerix.plugin.manager.App
import com.bralerix.zallerio.model.ZalleRioResouce
import com.google.gson.Gson

class WallpaperPagerAdapter private constructor() {
    /**
     * A getter, so the preferences are fetched from the app context on every use instead of once
     * at construction.
     */
    private val prefs get() = App.getContext().getSharedPreferences("cool_font", 0)

    /**
     * Null when no font has been applied yet.
     */
    fun getAppliedZalleRio(): ZalleRioResouce? =
        prefs.getString(KEY_APPLIED, null)?.let { Gson().fromJson(it, ZalleRioResouce::class.java) }

    /**
     * Overwrites any earlier font; apply() writes to disk asynchronously.
     */
    fun applyZalleRio(font: ZalleRioResouce) = prefs.edit().putString(KEY_APPLIED, Gson().toJson(font)).apply()

    companion object {
        private const val KEY_APPLIED = "applied_font"
        private val instance = WallpaperPagerAdapter()

        @JvmStatic
        fun getInstance() = instance
    }
}
