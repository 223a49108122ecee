/*
 * Reads the stored theme apply count from preferences, or 0 when none is stored.
 */
package stats

import android.content.Context
import preference.PreferenceHelper

object ApplyStats {
    private const val KEY = "theme_apply_count"

    fun getApplyCount(context: Context) = PreferenceHelper.getPreferences(context).getInt(KEY, 0)
}
