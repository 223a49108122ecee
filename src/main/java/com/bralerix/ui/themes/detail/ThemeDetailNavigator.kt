/*
 * Builds the intent for the theme detail page and tags the source with the id, so pubId 7 gives
 * "pub_7".
 */
package com.bralerix.ui.themes.detail

import android.content.Context
import android.content.Intent
import com.bralerix.model.app.Item
import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity

object ThemeDetailNavigator {
    fun buildIntent(context: Context, item: Item, pubId: Int): Intent =
        Intent(context, ThemeDetailStyle2Activity::class.java)
            .putExtra("key_item", item)
            .putExtra("key_source", "pub_$pubId")
}
