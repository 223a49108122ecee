package preference

import android.content.Context
import android.content.SharedPreferences

/** The app's default preferences, shared by the rate prompt and the try-out exit flow. */
object PreferenceHelper {
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
