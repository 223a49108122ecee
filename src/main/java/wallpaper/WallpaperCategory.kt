package wallpaper

/** A category of the wallpaper catalog; [id] is what its wallpapers name as their category. */
class WallpaperCategory(val id: String, val name: String) {
    companion object {
        /** The partner's AI-made wallpaper sets. */
        const val ID_AI_SETS = "ai_sets"
    }
}
