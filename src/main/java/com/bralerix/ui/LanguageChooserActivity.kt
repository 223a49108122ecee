/*
 * Lists the language names from KeyboardRefreshConfig in a simple page. With no config the list is
 * empty, and a language without a name shows a blank row.
 */
package com.bralerix.ui

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ikeyboard.theme.aesthetic.clouds.R
import config.KeyboardRefreshConfig

class LanguageChooserActivity : SimplePageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = KeyboardRefreshConfig.instance.config?.languages.orEmpty().map { it.name ?: "" }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        setPage(getString(R.string.title_languages), list)
    }
}
