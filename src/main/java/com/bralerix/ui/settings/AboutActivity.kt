/*
 * Shows the app name and the installed versionName, read from the package manager, under the about
 * title.
 */
package com.bralerix.ui.settings

import android.os.Bundle
import android.widget.LinearLayout
import com.bralerix.ui.SimplePageActivity
import com.ikeyboard.theme.aesthetic.clouds.R

class AboutActivity : SimplePageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looks up this app's own package, which is always installed while this code runs.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.addView(textView(getString(R.string.app_name)))
        content.addView(textView(getString(R.string.about_version, version)))
        setPage(getString(R.string.title_about), content)
    }
}
