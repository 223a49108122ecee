/*
 * Both checks parse strings from the secure settings and compare their package part with this
 * app's package name; the three methods after isSetupRequired are aliases of it.
 */
package keyboard

import android.content.Context
import android.provider.Settings

/**
 * Whether the keyboard still needs setting up, read from the system: it is set up once this package's input
 * method is both enabled and selected.
 */
object KeyboardUtils {

    @JvmStatic
    fun isKeyboardEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS)
        // A null setting becomes an empty string, whose single empty entry never matches. For
        // example, "x.y/.A:p.q/.B;3" splits into two ids, and the second matches package p.q.
        return enabled.orEmpty().split(':').any { isOwnInputMethod(context, it) }
    }

    /**
     * The default setting holds a single id; a null value also yields false.
     */
    @JvmStatic
    fun isKeyboardSelected(context: Context) = isOwnInputMethod(
        context, Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD).orEmpty()
    )

    /** An input method id is "package/service", in the enabled list optionally followed by ";subtypes". */
    private fun isOwnInputMethod(context: Context, id: String) =
        id.substringBefore(';').substringBefore('/') == context.packageName

    @JvmStatic
    fun isSetupRequired(context: Context) = !isKeyboardEnabled(context) || !isKeyboardSelected(context)

    fun needsSetup(context: Context) = isSetupRequired(context)

    fun needSetup(context: Context) = isSetupRequired(context)

    fun needsKeyboardSetup(context: Context) = isSetupRequired(context)
}
