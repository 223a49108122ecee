/*
 * A wallpaper category given by an id and a name, with one predefined id.
 */
package wallpaper

class WallpaperCategory(val id: String, val name: String) {
    companion object {
        const val ID_AI_SETS = "ai_sets"
    }
}
