package app.wallpaper.preview

/** What was done with the previewed wallpaper; 4 is also what unlocking (which sets both screens) gives. */
object WallpaperState {
    const val STATE_SETTING = 4
    const val STATE_SET_HOME = 5
    const val STATE_SET_LOCK = 6
}
