/*
 * Sets the action button text of DiyThemeCompleteActivity from each DiyThemeState it is called
 * with, picking one of three strings by state.type().
 */
package ic

import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import com.quaberia.diy.theme.complete.model.DiyThemeState

/**
 * Implementing Function1 lets an instance stand wherever a (DiyThemeState) -> Unit function is
 * expected.
 */
class ActionLabelObserver(
    private val activity: DiyThemeCompleteActivity
) : Function1<DiyThemeState, Unit> {
    override fun invoke(state: DiyThemeState) {
        // run makes the activity the receiver, so binding and getString resolve against it.
        activity.run {
            // button label
            when (state.type()) {
                // Any other type value leaves the button label unchanged.
                0 -> binding.btnAction.text = getString(R.string.unlock)
                1 -> binding.btnAction.text =
                    getString(R.string.custom_save)

                2 -> binding.btnAction.text = getString(R.string.action_apply_title)
            }
        }
    }
}
