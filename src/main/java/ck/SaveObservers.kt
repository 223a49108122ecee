/*
 * Observer functions for DiyThemeSaveActivity, each a plain function a LiveData observer can wrap.
 * ThemeSaveObserver switches the save page's views by save state, and ThemeApplyObserver calls
 * handleApply(true) when given true. ThemeCoverObserver draws the theme on the preview keyboard,
 * and the rest do nothing. Each one holds the activity, so it must not outlive it.
 */
package ck

import android.view.View
import androidx.core.view.isVisible
import com.bralerix.themecreator.DiyThemeSaveActivity
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import kotlinx.coroutines.CoroutineScope
import lk.ThemeSaveState

object ThemeStateObserver : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}

class ThemeSaveObserver(private val activity: DiyThemeSaveActivity) : (ThemeSaveState) -> Unit {
    override fun invoke(state: ThemeSaveState) {
        // PURCHASE shows the ad-unlock views; any other state hides them and loadingIV, which is
        // only ever hidden here. Only SAVED shows the apply button.
        activity.binding.run {
            val purchase = state == ThemeSaveState.PURCHASE
            bgAdView.isVisible = purchase
            tvAdUnlock.isVisible = purchase
            if (!purchase) loadingIV.visibility = View.GONE
            tvDiyThemeSaveApply.isVisible = state == ThemeSaveState.SAVED
        }
    }
}

class ThemeApplyObserver(private val activity: DiyThemeSaveActivity) : (Boolean) -> Unit {
    override fun invoke(applied: Boolean) {
        if (applied) activity.handleApply(true)
    }
}

class ThemeCoverObserver(private val activity: DiyThemeSaveActivity) : (DiyCompleteTheme?) -> Unit {
    override fun invoke(theme: DiyCompleteTheme?) {
        // A null theme, or one with no custom theme, leaves the preview as it was.
        val custom = theme?.theme ?: return
        activity.binding.themePreview.keyboardView.run {
            setType(1)
            // Uses the adjusted bitmap when there is one, and the original image otherwise.
            setKbBackground(theme.adjustImageBitmap ?: theme.imageBitmap)
            setKbTextColor(custom)
            setKeyBorderStyle(custom)
        }
    }
}

/** The view model never sets these values, so there is nothing to render. */
open class SettingObserver(protected val activity: DiyThemeSaveActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}

class AutoCapsObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class BackvoiceObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class DwellObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class ExpandedObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class FlickObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class LayoutDockedObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class LayoutLeftObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class SoundObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)
class SwitchBtnObserver(activity: DiyThemeSaveActivity) : SettingObserver(activity)

/** The page needs no start-up work beyond its view model's. */
class SavePageInitTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
