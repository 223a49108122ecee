/*
 * Saved wallpapers live as one JSON list in shared preferences plus one file per key, and items
 * mirrors them as LiveData for the UI. load reads the list into items. add only writes the list,
 * while remove updates the list, the file and items together. The needsUnlock and image extensions
 * consult this store along with the wallpaper's own flags.
 */
package app.wallpaper

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.WallpaperManagerItem
import com.bralerix.plugin.manager.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ikeyboard.theme.aesthetic.clouds.R
import java.io.File

object WallpaperStore {
    val items = MutableLiveData<List<WallpaperManagerItem>>()

    private val prefs get() = App.getContext().getSharedPreferences("wallpapers", Context.MODE_PRIVATE)

    fun load() {
        items.value = saved().map(::WallpaperManagerItem)
    }

    fun contains(key: String?) = saved().any { it.key == key }

    /**
     * Puts the new wallpaper first and drops any older entry with the same key: adding B to [A, B]
     * stores [B, A]. items is not updated until the next load.
     */
    fun add(wallpaper: Wallpaper) = save(listOf(wallpaper) + saved().filter { it.key != wallpaper.key })

    fun remove(wallpaper: Wallpaper) {
        save(saved().filter { it.key != wallpaper.key })
        file(wallpaper).delete()
        // Filters the current LiveData value instead of reloading; if items was never loaded it
        // stays null.
        items.value = items.value?.filter { it.wallpaper.key != wallpaper.key }
    }

    /**
     * The path is filesDir/wallpapers/<key>, and the directory is not created here.
     */
    fun file(wallpaper: Wallpaper) = File(App.getContext().filesDir, "wallpapers/${wallpaper.key}")

    /**
     * Every read parses the whole list; when nothing is stored, the default "[]" gives an empty
     * list.
     */
    private fun saved(): List<Wallpaper> =
        Gson().fromJson(prefs.getString("list", "[]"), object : TypeToken<List<Wallpaper>>() {}.type)

    private fun save(list: List<Wallpaper>) = prefs.edit().putString("list", Gson().toJson(list)).apply()
}

/**
 * A locked wallpaper needs unlocking unless its state holds 1 or the store already has its key.
 */
fun Wallpaper.needsUnlock() = isLock && state.value != 1 && !WallpaperStore.contains(key)

/**
 * Internal wallpapers give a bundled drawable id and all others their content image URL, so the
 * result is Any for an image loader.
 */
fun Wallpaper.image(): Any? = if (isInternalWallpaper) R.drawable.wallpaper_internal else content.imageUrl
