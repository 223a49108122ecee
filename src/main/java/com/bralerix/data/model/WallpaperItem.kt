package com.bralerix.data.model

import com.bralerix.data.model.wallpaper.Wallpaper

/** A wallpaper row of a mixed list. */
class WallpaperItem(val wallpaper: Wallpaper) : Item()
