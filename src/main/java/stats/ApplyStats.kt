package stats

import android.content.Context
import preference.PreferenceHelper

/** How many themes the user has applied, kept in the app preferences. */
object ApplyStats {
    private const val KEY = "theme_apply_count"

    fun getApplyCount(context: Context) = PreferenceHelper.getPreferences(context).getInt(KEY, 0)

    fun increase(context: Context) {
        val prefs = PreferenceHelper.getPreferences(context)
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + 1).apply()
    }
}
