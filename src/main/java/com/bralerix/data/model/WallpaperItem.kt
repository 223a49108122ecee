/*
 * Wraps one Wallpaper as a row for lists of Item.
 */
package com.bralerix.data.model

import com.bralerix.data.model.wallpaper.Wallpaper

class WallpaperItem(val wallpaper: Wallpaper) : Item()
