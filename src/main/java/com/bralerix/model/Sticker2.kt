package com.bralerix.model

/** One sticker of an animated pack; [image] holds its preview and full image urls. */
class Sticker2(val image: Image? = null) {
    class Image(val preview: String? = null, val url: String? = null) {
        val validPreview: String?
            get() = if (preview.isNullOrBlank()) url else preview
    }
}
