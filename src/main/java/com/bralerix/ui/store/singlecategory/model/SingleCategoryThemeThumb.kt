package com.bralerix.ui.store.singlecategory.model

/** A theme tile of a category grid; [isLeft] marks the tiles of the left column. */
class SingleCategoryThemeThumb(
    val previewUrl: String?,
    val method: String,
    val pkgName: String?,
    val downloadUrl: String?,
    val key: String?,
    val name: String?,
    val isLeft: Boolean,
)
