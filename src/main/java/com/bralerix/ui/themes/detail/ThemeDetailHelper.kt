/*
 * Stores true under the package name in the opened_themes preferences. The apply call writes to
 * disk in the background.
 */
package com.bralerix.ui.themes.detail

import android.content.Context
import com.bralerix.plugin.manager.App

/** Remembers which theme packages the user has opened. */
object ThemeDetailHelper {
    fun markOpened(packageName: String) {
        App.getContext().getSharedPreferences("opened_themes", Context.MODE_PRIVATE).edit().putBoolean(packageName, true).apply()
    }
}
