/*
 * The common base that lets the four theme kinds be handled alike through packageName and
 * themeName.
 */
package themes

/**
 * A keyboard theme the app can apply, of one of four kinds: bundled ([themeitem.ThemeItem]), an installed
 * theme app ([themepackage.ThemePackage]), downloaded from the catalog ([themedownload.ThemeDownload]) or
 * made by the user ([themeinfo.ThemeInfo]).
 */
abstract class Theme2 {
    /** The theme's identity: its package name, or the name of a bundled or user-made theme. */
    abstract val packageName: String
    /**
     * The title shown for the theme.
     */
    abstract val themeName: String
}
