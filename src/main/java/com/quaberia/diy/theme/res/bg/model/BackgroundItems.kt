package com.quaberia.diy.theme.res.bg.model

import com.bralerix.data.model.Item

class BackgroundTitle(val text: CharSequence?) : Item()

/** Type 0 picks an image from the gallery, any other type takes a photo. */
class BackgroundActionItem(val type: Int) : Item()

/** The applied theme's own background. */
class BackgroundCurrentThemeItem : Item() {
    var hasSelect = false
    var hasLoading = false
}

/** A background from the content server; a [locked] one must be unlocked before it is saved. */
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
