package com.bralerix.zallerio.model

import java.io.Serializable

/**
 * A cool font: [mPreview] is its name written in it, [mLetters] its 52 letters (a to z, then A to Z) and
 * [mUrl] the file that adds it to the keyboard.
 */
class ZalleRioResouce : Serializable {
    var mPreview: String? = null
    var mLetters: String? = null
    var mUrl: String? = null
}

class ZalleRioEntity(val list: List<ZalleRioResouce>? = null)
