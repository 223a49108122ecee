/*
 * Exposes the single theme registry under several names, all reading the same holder instance, and
 * reloads the themes at start-up.
 */
package themes

/** Start-up work and the theme registry ([theme.ThemeApplier]) under the names its callers use. */
object AppInitManager {

    val instance: theme.ThemeApplier get() = theme.ThemeApplier.Holder.instance

    /**
     * A nested alias of the same registry instance.
     */
    object ThemeApplier {
        val instance: theme.ThemeApplier get() = theme.ThemeApplier.Holder.instance
    }

    /** Reads the themes on disk and the applied one once the app has started. */
    object Startup {
        fun execute(params: Any?) {
            AppInitManager.instance.reloadTheme()
        }
    }
}
