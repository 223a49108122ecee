/*
 * Rows of the background list: section titles, action rows (type 0 for the gallery, any other type
 * for the camera), the current-theme row and online backgrounds. The last two carry mutable
 * hasSelect and hasLoading flags that the page sets. DiyBackgroundList wraps a server reply and is
 * empty by default.
 */
package com.quaberia.diy.theme.res.bg.model

import com.bralerix.data.model.Item

class BackgroundTitle(val text: CharSequence?) : Item()

class BackgroundActionItem(val type: Int) : Item()

class BackgroundCurrentThemeItem : Item() {
    var hasSelect = false
    var hasLoading = false
}

class DiyBackgroundItem(
    val key: String = "",
    val thumbUrl: String? = null,
    val diyContent: DiyContent = DiyContent(),
    val locked: Boolean = false
) : Item() {
    var hasSelect = false
    var hasLoading = false
    var imageLocalUri: String? = null
}

class DiyContent(val resourceURL: String? = null)

class DiyBackgroundList(val backgrounds: List<DiyBackgroundItem> = emptyList())
