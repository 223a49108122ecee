/*
 * Screen state built on WallpaperStore's shared items, with an empty-list flag derived from them.
 */
package app.wallpaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.bralerix.data.model.wallpaper.WallpaperManagerItem

class WallpaperViewModel : ViewModel() {
    /**
     * This is the store's own LiveData, so every instance of this view model sees the same list.
     */
    val managerItems: LiveData<List<WallpaperManagerItem>> = WallpaperStore.items
    val wallpapers get() = managerItems
    /**
     * Emits true for an empty list and stays silent until the store has loaded a value.
     */
    val emptyState = managerItems.map { it.isEmpty() }

    fun loadWallpapers() = WallpaperStore.load()
}
