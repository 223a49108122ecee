package fn

import android.content.Context

object TryoutHelper {
    /** True the first time a theme (by [type], [key] and [timeStamp]) asks; the try-out shows once per theme. */
    fun shouldShowTryout(context: Context, type: String, key: String, timeStamp: String): Boolean {
        val prefs = context.getSharedPreferences("tryout_helper", Context.MODE_PRIVATE)
        val id = "$type/$key/$timeStamp"
        if (prefs.getBoolean(id, false)) return false
        prefs.edit().putBoolean(id, true).apply()
        return true
    }
}
