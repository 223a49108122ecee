package ee

/** A wallpaper content view that plays (a live wallpaper). */
interface PlayableView {
    fun start()
    fun stop()
    fun release()
}
