package com.bralerix.themecreator.model

/**
 * A key button style. The built-in "flat" and "normal" styles need no download; the others are
 * zips holding a key.png, and a [locked] one must be unlocked before it is saved.
 * Status: 0 not downloaded, 1 downloading, 2 ready, 3 download failed.
 */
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
