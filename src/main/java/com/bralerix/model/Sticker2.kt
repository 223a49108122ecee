/*
 * validPreview uses url when preview is null or blank.
 */
package com.bralerix.model

class Sticker2(val image: Image? = null) {
    class Image(val preview: String? = null, val url: String? = null) {
        val validPreview: String?
            get() = if (preview.isNullOrBlank()) url else preview
    }
}
