package com.bralerix.data.model

import com.kika.kikaguide.moduleBussiness.theme.model.Theme

/** A theme of the catalog shown as a tile. */
class ThemePageItem(val pageItem: Theme) : Item()
