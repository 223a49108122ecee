/*
 * Called with a Boolean once a DIY theme save finishes. It hides the progress and back views,
 * shows the action button labelled as apply, and stores video-apply state 2. The flag itself is
 * not read.
 */
package ic

import androidx.core.view.isVisible
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.DiyPartSaveActivity
import app.ui.style.ViewUtils
import hc.ThemeUnlockStore

class SaveButtonUpdater(
    private val activity: DiyPartSaveActivity
) : Function1<Boolean, Unit> {
    override fun invoke(ok: Boolean) {
        with(activity) {
            ViewUtils.hide(binding.progressBar.root)
            ViewUtils.hide(binding.llBackGroup)
            binding.btnAction.text = getString(R.string.action_apply_title)
            binding.btnAction.isVisible = true
            ThemeUnlockStore.saveVideoApplyState(2)
        }
    }
}
