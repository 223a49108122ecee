/*
 * Reports each try-out only once per type, key and timestamp, remembered across launches in
 * private preferences.
 */
package fn

import android.content.Context

object TryoutHelper {
    fun shouldShowTryout(context: Context, type: String, key: String, timeStamp: String): Boolean {
        val prefs = context.getSharedPreferences("tryout_helper", Context.MODE_PRIVATE)
        val id = "$type/$key/$timeStamp"
        // For example, type t, key k and timestamp 5 give the flag t/k/5. The first call writes
        // that flag and returns true, and every later call finds it and returns false.
        if (prefs.getBoolean(id, false)) return false
        prefs.edit().putBoolean(id, true).apply()
        return true
    }
}
