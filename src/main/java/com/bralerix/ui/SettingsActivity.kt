/*
 * Shows the current theme's name and the configured languages as two text rows under a settings
 * title.
 */
package com.bralerix.ui

import android.os.Bundle
import android.widget.LinearLayout
import com.ikeyboard.theme.aesthetic.clouds.R
import config.KeyboardRefreshConfig
import themes.AppInitManager

class SettingsActivity : SimplePageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = AppInitManager.ThemeApplier.instance.currentTheme?.themeName ?: ""
        // Names are joined with ", ", so languages A and B give "A, B". No config gives an empty
        // string.
        val languages = KeyboardRefreshConfig.instance.config?.languages.orEmpty().joinToString { it.name ?: "" }
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.addView(textView(getString(R.string.settings_current_theme, theme)))
        content.addView(textView(getString(R.string.settings_languages, languages)))
        setPage(getString(R.string.title_keyboard_settings), content)
    }
}
