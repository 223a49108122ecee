/*
 * Opens the package-named preferences file, the same one that default shared preferences use.
 */
package preference

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
