/*
 * Shows the sticker name. It hides the name placeholder, then writes non-blank text into nameText
 * with the ic_gifsticker drawable on its left, padded 5 dp from the text.
 */
package app.sticker.ui

import android.view.View
import core.AppContext
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.ui.Sticker2ContentActivity
import display.DisplayUtils

class StickerTextUpdater(
    private val activity: Sticker2ContentActivity
) : (String?) -> Unit {

    override fun invoke(text: String?) {
        // The placeholder is hidden even for null or blank text, and in that case nameText keeps
        // its previous text.
        activity.getBinding().namePlaceholder.visibility = View.GONE
        text?.takeIf { !it.isBlank() }?.let { nonNullText ->
            activity.getBinding().nameText.text = nonNullText
            activity.getBinding().nameText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_gifsticker, 0, 0, 0
            )
            // The 5 dp padding is converted to pixels with the application context.
            activity.getBinding().nameText.compoundDrawablePadding =
                DisplayUtils.dpToPx(AppContext.getInstance().getContext(), 5f)
        }
    }
}
