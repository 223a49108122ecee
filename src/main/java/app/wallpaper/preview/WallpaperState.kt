/*
 * Named integer state codes, 4 to 6, for setting a wallpaper.
 */
package app.wallpaper.preview

object WallpaperState {
    const val STATE_SETTING = 4
    const val STATE_SET_HOME = 5
    const val STATE_SET_LOCK = 6
}
