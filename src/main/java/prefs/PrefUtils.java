/*
 * Reads and writes single strings in the default shared preferences.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefUtils {
    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString that follows already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
