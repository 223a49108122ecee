/*
 * Drives the wallpaper detail screen. A wallpaper is set by the caller or fetched remotely, and
 * show publishes it to the image and content LiveData. iconState merges two sources, so whichever
 * source changed last sets the icon. All tracking goes through one log helper that adds the page
 * name and the wallpaper key.
 */
package app.wallpaper.preview

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.Analytics
import app.wallpaper.needsUnlock
import com.bralerix.data.model.wallpaper.Wallpaper
import wallpaper.WallpaperApi
import wallpaper.request

class DetailViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val wallpaperImage = MutableLiveData<Wallpaper>()
    val contentData = MutableLiveData<Wallpaper>()
    var wallpaper: Wallpaper? = null
    val wallpaperLive = MutableLiveData<Wallpaper>()

    val applyState = MutableLiveData<Int>()

    val iconState: LiveData<Int> = MediatorLiveData<Int>().apply {
        // Each content change sets 2 for a wallpaper that needs unlocking and 1 otherwise; any
        // later applyState change overrides that with 4, whatever value it carries.
        addSource(contentData) { value = if (it.needsUnlock()) 2 else 1 }
        addSource(applyState) { value = 4 }
    }

    fun loadInternal() {
        // Does nothing unless wallpaper was set first.
        show(wallpaper ?: return)
    }

    /**
     * Sets LiveData values directly, so it must be called on the main thread.
     */
    suspend fun loadRemoteWallpaper(wallpaper: Wallpaper) {
        loading.value = true
        error.value = false
        val loaded = request(WallpaperApi::class.java) { wallpaper(wallpaper.key) }
        loading.value = false
        // A null result sets the error flag and keeps the previous wallpaper and content
        // unchanged.
        if (loaded == null) {
            error.value = true
            return
        }
        // Stored before it is shown, so later tracking logs the fetched wallpaper's key.
        this.wallpaper = loaded
        show(loaded)
    }

    private fun show(wallpaper: Wallpaper) {
        wallpaperImage.value = wallpaper
        contentData.value = wallpaper
    }

    fun track(arguments: Bundle?, action: String) = log("wallpaper_detail", arguments, action)

    fun trackClick(arguments: Bundle?, action: String) = log("wallpaper_detail_click", arguments, action)

    fun trackShow(arguments: Bundle?, action: String) = log("wallpaper_find_more", arguments, action)

    /**
     * page_name comes from the arguments and key from the current wallpaper; either one is null
     * when missing.
     */
    private fun log(event: String, arguments: Bundle?, action: String) =
        Analytics.log(event, action, null, mapOf("page_name" to arguments?.getString("page_name"), "key" to wallpaper?.key))
}
