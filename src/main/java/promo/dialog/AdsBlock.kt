/*
 * Fetches the theme list off the main thread and shows up to six themes as a horizontal row in the
 * redeem dialog.
 */
package promo.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import com.bralerix.data.model.ThemePageItem
import com.bralerix.request.RequestManager
import com.bralerix.ui.themes.detail.ThemeDetailNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fills the redeem prompt's row of promoted themes from the content server; a tile opens its theme. */
suspend fun loadAdsBlock(dialog: RedeemDialog) {
    val themes = withContext(Dispatchers.IO) {
        // A thrown call, an empty body or a missing list ends the load quietly.
        runCatching { RequestManager.getInstance().api().fetchThemeList("").execute().body()?.data?.themeList }.getOrNull()
    } ?: return
    // The dialog may have been closed while the request ran, and without a view there is nothing
    // to fill.
    if (dialog.view == null) return
    val list = dialog.binding.appsRV
    list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
    // Ten themes give six tiles; a list of six or fewer is shown whole.
    list.adapter = ThemePageAdapter(themes.take(MAX_THEMES).map { ThemePageItem(it) }) { item ->
        val context = dialog.requireContext()
        context.startActivity(ThemeDetailNavigator.buildIntent(context, item.pageItem.toItem(), 0))
        dialog.dismiss()
    }
}

private const val MAX_THEMES = 6
