/*
 * Reacts to a failed custom-theme save: it shows a toast, hides the download progress, puts the
 * error text in the view and calls refreshState. The Boolean argument is not read.
 */
package ic

import android.widget.Toast
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.DiyCustomThemeFragment
import app.ui.style.ViewUtils

class SaveErrorObserver(
    private val fragment: DiyCustomThemeFragment
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        fragment.apply {
            Toast.makeText(requireContext(), R.string.error_custom_theme_save, Toast.LENGTH_SHORT)
                .show()
            // Without a view binding, only the toast appears.
            binding?.apply {
                ViewUtils.hide(proDownload.root)
                errorText.text = getString(R.string.error_custom_theme_save)
                refreshState()
            }
        }
    }
}
