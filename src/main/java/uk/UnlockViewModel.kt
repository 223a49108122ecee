/*
 * Keeps the wallpaper about to be applied and fires applyEvent at once unless the wallpaper still
 * needs unlocking. The other events are public fields for callers to post and observe.
 */
package uk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.wallpaper.needsUnlock
import com.bralerix.data.model.wallpaper.Wallpaper

class UnlockViewModel : ViewModel() {
    val applyEvent = MutableLiveData<Unit>()

    val unlockEvent = MutableLiveData<Unit>()

    val unlockClickEvent = MutableLiveData<Unit>()

    var wallpaper: Wallpaper? = null

    val presenter = download.WallpaperViewModel(this)

    fun prepareApply(wallpaper: Wallpaper) {
        this.wallpaper = wallpaper
        if (!needUnlockWallpaper()) {
            applyEvent.value = Unit
        }
    }

    fun needUnlockWallpaper() = wallpaper?.needsUnlock() == true
}
