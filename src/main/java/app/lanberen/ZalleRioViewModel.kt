/*
 * Holds the screen state for one ZalleRio resource passed in an Intent and exposes the title,
 * sample text, button state and flags as LiveData. At construction it reads the resource. If the
 * resource is absent, it only sets notFound. Otherwise it renders the title and sample strings
 * through ZalleRio and computes the button state. updateButtonState picks DOWNLOADING or APPLY
 * from currentStatus and otherwise compares the resource's preview with the applied font, and
 * createTrackSpec builds a tracking session tagged as cool_font.
 */
package app.lanberen

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.error.WallpaperPagerAdapter
import core.AppContext
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.modularization.ZalleRio
import com.bralerix.plugin.manager.App
import com.bralerix.plugin.track.TrackSpec
import tracking.TrackingSessionHost
import network.NetworkUtil

class ZalleRioViewModel(intent: Intent) : ViewModel() {

    private val title = MutableLiveData<String>()

    val titleData = title

    private val sampleContent = MutableLiveData<String>()

    val sampleContentData = sampleContent

    private val buttonState = MutableLiveData<ButtonState>()

    val buttonStateData = buttonState

    private val notFound = MutableLiveData(false)

    val notFoundData = notFound

    private val statusLive = MutableLiveData(0)

    val statusData = statusLive

    private val added = MutableLiveData(false)

    val addedData = added

    /**
     * Set from outside this class. 1 and 2 match downloadingStatus and applyStatus, and any other
     * value, such as the initial 0, falls through to the applied-font check in updateButtonState.
     */
    var currentStatus = 0

    val downloadingStatus = 1
    val applyStatus = 2

    var resource: ZalleRioResouce? = null
        private set

    init {
        resource = intent.getSerializableExtra("key_resource") as ZalleRioResouce?
        if (resource == null) notFound.value = true
        else {
            val titleStr = AppContext.getInstance().context.getString(R.string.cool_font_title)
            val sampleContent = AppContext.getInstance().context.getString(R.string.cool_font_sample_content)
            title.value = ZalleRio.getInstance()
                .getZalleRioString(titleStr, resource)
            this.sampleContent.value = ZalleRio.getInstance()
                .getZalleRioString(sampleContent, resource)
            updateButtonState()
        }
    }

    fun createTrackSpec(intent: Intent?): TrackingSessionHost.TrackSession {

        val trackSpec = NetworkUtil.extractTrackSpec(intent) ?: TrackSpec()

        trackSpec.setType("cool_font")
        // A missing resource gives an empty title rather than null.
        trackSpec.setTitle(resource?.mPreview ?: "")
        val session = NetworkUtil.createSession(App.getContext())
        NetworkUtil.applySpec(session, trackSpec)
        return session
    }

    fun updateButtonState() {
        // With no resource loaded, buttonState is left unchanged.
        val resource: ZalleRioResouce = resource ?: return

        if (currentStatus == downloadingStatus) {
            buttonState.value = ButtonState.DOWNLOADING
        } else if (currentStatus == applyStatus) {
            buttonState.value = ButtonState.APPLY
        } else {
            // The font counts as applied when its preview matches the font currently in use
            val currentFont: ZalleRioResouce? = WallpaperPagerAdapter.getInstance().getAppliedZalleRio()
            // Example: an applied font with preview "Abc" and a resource with preview "Abc" gives
            // APPLIED. An applied font with an empty preview always gives ADD.
            if (currentFont != null && !TextUtils.isEmpty(currentFont.mPreview) && currentFont.mPreview.equals(
                    resource.mPreview
                )
            ) buttonState.value = ButtonState.APPLIED
            else buttonState.value = ButtonState.ADD
        }
    }

}
