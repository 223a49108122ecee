/*
 * Drives the wallpaper preview through one-shot LiveData events. loadPreview sends types 2 and 3
 * to the orientation guide. The guide stays up, with isOrientationPending true, until
 * onPortraitReached hides it and starts the animation. Other types start the animation after a
 * pause.
 */
package app.wallpaper.preview

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.EventWrapper
import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.delay

class PreviewViewModel : ViewModel() {
    var entryFrom: Int? = null
    lateinit var wallpaper: Wallpaper
    val guideVisible = MutableLiveData<EventWrapper<Boolean>>()
    val showAnimation = MutableLiveData<EventWrapper<Boolean>>()
    val orientationEvent = MutableLiveData<EventWrapper<Boolean>>()
    var isOrientationPending = false

    /**
     * Types 2 and 3 return at once; the others suspend for 2000 ms first. LiveData.value may only
     * be set on the main thread, so the calling coroutine must resume there after the delay.
     */
    suspend fun loadPreview(wallpaper: Wallpaper) {
        if (wallpaper.type == 2 || wallpaper.type == 3) {
            showOrientationGuide(force = false)
        } else {
            delay(2000)
            showAnimation.value = EventWrapper(true)
        }
    }

    fun showOrientationGuide(force: Boolean) {
        if (force) {
            onPortraitReached()
            return
        }
        isOrientationPending = true
        guideVisible.value = EventWrapper(true)
    }

    fun onPortraitReached() {
        isOrientationPending = false
        guideVisible.value = EventWrapper(false)
        showAnimation.value = EventWrapper(true)
    }

    fun onReturnFromDialog(result: Bundle) {
        showAnimation.value = EventWrapper(true)
    }
}
