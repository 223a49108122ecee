/*
 * Plain data for downloadable button styles and their list. The isFlat and isNormal properties
 * only compare the id with the two built-in ids.
 */
package com.bralerix.themecreator.model

/** Status: 0 not downloaded, 1 downloading, 2 ready, 3 download failed; "flat"/"normal" are built in. */
class ButtonItem(
    val id: String = "",
    val downloadUrl: String = "",
    val thumbUrl: String? = null,
    val locked: Boolean = false,
    var status: Int = 0
) {
    val isFlat get() = id == "flat"
    val isNormal get() = id == "normal"
}

class ButtonList(val buttons: List<ButtonItem> = emptyList())
