package uk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.wallpaper.needsUnlock
import com.bralerix.data.model.wallpaper.Wallpaper

/** The activity's unlock flow for [wallpaper]; the preview acts on its events. */
class UnlockViewModel : ViewModel() {
    /** The wallpaper may be set: the preview asks where. */
    val applyEvent = MutableLiveData<Unit>()

    /** The wallpaper was unlocked (and downloaded): the preview sets it. */
    val unlockEvent = MutableLiveData<Unit>()

    /** The user asked for the unlock ad. */
    val unlockClickEvent = MutableLiveData<Unit>()

    var wallpaper: Wallpaper? = null

    /** Runs the unlock sheet: its reward ad and the download after the reward. */
    val presenter = download.WallpaperViewModel(this)

    /** Takes [wallpaper] for applying; one that needs no unlocking goes straight on to [applyEvent]. */
    fun prepareApply(wallpaper: Wallpaper) {
        this.wallpaper = wallpaper
        if (!needUnlockWallpaper()) {
            applyEvent.value = Unit
        }
    }

    fun needUnlockWallpaper() = wallpaper?.needsUnlock() == true
}
