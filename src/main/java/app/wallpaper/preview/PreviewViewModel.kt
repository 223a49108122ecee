package app.wallpaper.preview

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.EventWrapper
import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.delay

/** The preview's guides: the tilt guide of wallpapers that move with the phone, then the "find more" button. */
class PreviewViewModel : ViewModel() {
    var entryFrom: Int? = null
    lateinit var wallpaper: Wallpaper
    val guideVisible = MutableLiveData<EventWrapper<Boolean>>()
    val showAnimation = MutableLiveData<EventWrapper<Boolean>>()
    val orientationEvent = MutableLiveData<EventWrapper<Boolean>>()
    var isOrientationPending = false

    /** 4D and gravity wallpapers show the tilt guide first; the others offer "find more" after a moment. */
    suspend fun loadPreview(wallpaper: Wallpaper) {
        if (wallpaper.type == 2 || wallpaper.type == 3) {
            showOrientationGuide(force = false)
        } else {
            delay(2000)
            showAnimation.value = EventWrapper(true)
        }
    }

    /** Shows the tilt guide until the phone is tilted; [force] (a tap on the guide) ends it at once. */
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

    /** Back from the set-as dialog with no result page to show: "find more" is offered. */
    fun onReturnFromDialog(result: Bundle) {
        showAnimation.value = EventWrapper(true)
    }
}
