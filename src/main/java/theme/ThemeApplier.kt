/*
 * A single instance, reached through Holder, caches the bundled, downloaded and custom themes in
 * memory. Only the applied theme's package name and the names of downloaded themes are kept in
 * preferences. The applied theme loads lazily on the first read of currentTheme, which searches
 * installed, downloaded, custom and bundled themes in that order. Colours and images are found by
 * turning camelCase names into resource names.
 */
package theme

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bralerix.plugin.manager.App
import com.ikeyboard.theme.aesthetic.clouds.R
import java.io.File
import themedownload.ThemeDownload
import themeinfo.ThemeInfo
import themeitem.ThemeItem
import themepackage.ThemePackage
import themes.Theme2

/**
 * The registry of keyboard themes: the bundled ones, installed theme apps, downloaded catalog themes and the
 * user's own; which one is applied (kept in preferences by its package name); and the applied look's colours
 * and images by name ("keyboardBackground" is the app's resource keyboard_background).
 */
class ThemeApplier private constructor() {

    /**
     * Both the context and prefs are resolved on each access rather than stored.
     */
    private val context: Context get() = App.getContext()
    private val prefs get() = context.getSharedPreferences("theme_applier", Context.MODE_PRIVATE)

    private var bundled: List<ThemeItem>? = null
    private var downloaded: List<ThemeDownload>? = null
    /**
     * Held only in memory and filled only by applyTheme, so after a restart reloadTheme finds only
     * custom themes applied since then.
     */
    private val customThemes = ArrayList<ThemeInfo>()

    private var current: Theme2? = null
    /**
     * A separate flag stops a stored name that matches nothing from being searched again on every
     * read.
     */
    private var currentLoaded = false

    /** The applied theme, or null while none has been applied. */
    val currentTheme: Theme2?
        get() {
            if (!currentLoaded) reloadTheme()
            return current
        }

    /** Where a downloaded catalog theme of [packageName] is kept. */
    fun themeFile(packageName: String) = File(File(context.filesDir, "themes"), packageName)

    /**
     * Built once from bundled_themes and reused afterwards.
     */
    fun getThemeItems(): List<ThemeItem> =
        bundled ?: context.resources.getStringArray(R.array.bundled_themes).map { ThemeItem(it) }.also { bundled = it }

    /**
     * Throws when bundled_themes is empty, because first() needs an element.
     */
    fun getDefaultTheme(context: Context): Theme2 = getThemeItems().first()

    fun findBundledTheme(name: String) = getThemeItems().firstOrNull { it.name == name }

    fun findInstalledTheme(packageName: String): ThemePackage? = try {
        val info = context.packageManager.getApplicationInfo(packageName, 0)
        ThemePackage(packageName, context.packageManager.getApplicationLabel(info).toString())
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun findDownloadedTheme(packageName: String): ThemeDownload? {
        // Scans the disk only when nothing is cached yet.
        val list = downloaded ?: refreshLocalThemes()
        return list.firstOrNull { it.packageName == packageName }
    }

    fun findCustomTheme(name: String) = customThemes.firstOrNull { it.name == name }

    /** True when [packageName] is installed or downloaded. */
    fun hasTheme(packageName: String) = findInstalledTheme(packageName) != null || findDownloadedTheme(packageName) != null

    fun isCurrentTheme(packageName: String) = currentTheme?.packageName == packageName

    fun applyTheme(theme: Theme2) {
        // Custom themes are kept once per name, so reloadTheme can find them later.
        if (theme is ThemeInfo && findCustomTheme(theme.name) == null) customThemes.add(theme)
        current = theme
        currentLoaded = true
        // apply() writes in the background, and the in-memory fields are already updated.
        prefs.edit().putString(KEY_CURRENT, theme.packageName).apply()
    }

    /** Reads the downloaded themes again (after a download finished). */
    fun refreshLocalThemes(): List<ThemeDownload> {
        // A missing themes folder gives an empty list, and subfolders are ignored.
        val files = File(context.filesDir, "themes").listFiles()?.filter { it.isFile } ?: emptyList()
        // The display name comes from putThemeName, with the file name as the fallback.
        return files.map { ThemeDownload(it.name, it, prefs.getString(KEY_NAME + it.name, null) ?: it.name) }
            .also { downloaded = it }
    }

    /** Keeps the name of the catalog theme downloaded as [packageName]. */
    fun putThemeName(packageName: String, name: String) = prefs.edit().putString(KEY_NAME + packageName, name).apply()

    /** Finds the applied theme again by its stored name, after the themes on disk changed. */
    fun reloadTheme() {
        refreshLocalThemes()
        currentLoaded = true
        // With no stored name, the current theme stays as it was.
        val name = prefs.getString(KEY_CURRENT, null) ?: return
        current = findInstalledTheme(name) ?: findDownloadedTheme(name) ?: findCustomTheme(name) ?: findBundledTheme(name)
    }

    /**
     * Inserts an underscore before each capital that follows a lowercase letter or digit, then
     * lowercases: popupTextColor becomes popup_text_color.
     */
    private fun resourceId(name: String, type: String) = context.resources.getIdentifier(
        name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase(), type, context.packageName
    )

    fun getColor(name: String, defaultColor: Int): Int {
        val id = resourceId(name, "color")
        // getIdentifier gives 0 for an unknown name, which falls back to defaultColor.
        return if (id == 0) defaultColor else ContextCompat.getColor(context, id)
    }

    fun getImage(name: String): Drawable? {
        val id = resourceId(name, "drawable")
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    fun getDrawable(name: String) = getImage(name)

    class Holder {
        companion object {
            /**
             * Both fields hold the same single instance.
             */
            @JvmField
            val INSTANCE = ThemeApplier()

            @JvmField
            val instance = INSTANCE
        }
    }

    private companion object {
        const val KEY_CURRENT = "current_theme"
        const val KEY_NAME = "theme_name_"
    }
}
