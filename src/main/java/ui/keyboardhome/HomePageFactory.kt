/*
 * Builds a category page fragment and passes only the category key in its arguments, so the page
 * keeps it across recreation.
 */
package ui.keyboardhome

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeCategory
import gm.ThemeGridFragment

/** Makes the page of one theme category: a grid of its themes. */
object HomePageFactory {
    fun create(category: ThemeCategory): Fragment = ThemeGridFragment().apply {
        arguments = bundleOf(ThemeGridFragment.KEY_CATEGORY to category.key)
    }
}
