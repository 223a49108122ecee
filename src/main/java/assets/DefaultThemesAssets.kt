/*
 * preload fetches the theme items from ThemeApplier's shared instance and discards them.
 */
package assets

import theme.ThemeApplier

/** The themes bundled with the app, read ahead of their first use. */
object DefaultThemesAssets {
    fun getInstance() = this

    fun preload() {
        ThemeApplier.Holder.instance.getThemeItems()
    }
}
