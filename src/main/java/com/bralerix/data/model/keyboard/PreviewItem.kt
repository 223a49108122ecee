package com.bralerix.data.model.keyboard

import com.bralerix.data.model.Item

/** A keyboard preview of the theme [packageName]. */
class PreviewItem(val packageName: String) : Item()
