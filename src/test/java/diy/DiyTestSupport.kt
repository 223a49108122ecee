/*
 * Shared helpers that drive CreateThemeActivity in Robolectric. They open it with a fresh
 * TrackSpec, find resource pages by fragment tag, tap list items chosen by a predicate after
 * scrolling them into view, and build the next started activity as the system would. Every step
 * polls with waitUntil, so loading lists and downloads can finish before the next action.
 */
package diy

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.diy.resource.BaseResourceFragment
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.themecreator.model.ButtonItem
import com.quaberia.diy.theme.create.CreateThemeActivity
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import customtheme.ui.CustomThemeButtonHolder
import testsupport.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

fun openCreator(): CreateThemeActivity = Robolectric.buildActivity(
    CreateThemeActivity::class.java, CreateThemeActivity.createIntent(app, TrackSpec(), true)
).setup().get()

/**
 * Page tags such as "background" and "button" name fragments that must be BaseResourceFragment, or
 * the cast throws.
 */
fun CreateThemeActivity.page(tag: String) = supportFragmentManager.findFragmentByTag(tag) as BaseResourceFragment

fun CreateThemeActivity.tapItem(page: String, match: (Any) -> Boolean) {
    val list: RecyclerView = page(page).binding.recyclerList
    // Evaluated on each call, so polling reads the current list. The background page uses
    // DiyBackgroundAdapter, and every other page is cast to CustomThemeAdapter.
    val items = { (list.adapter as? app.diy.background.DiyBackgroundAdapter)?.items ?: (list.adapter as adapter.CustomThemeAdapter).items }
    waitUntil { items().any(match) }
    val position = items().indexOfFirst(match)
    // A view holder exists only for a laid-out position, so the helper scrolls first and then
    // waits for the holder to appear.
    list.scrollToPosition(position)
    waitUntil { list.findViewHolderForAdapterPosition(position) != null }
    // Button holders are clicked through their button view, and every other holder through its
    // itemView.
    val holder = list.findViewHolderForAdapterPosition(position)!!
    ((holder as? CustomThemeButtonHolder)?.button ?: holder.itemView).performClick()
}

fun CreateThemeActivity.chooseBackground(key: String) {
    var item: DiyBackgroundItem? = null
    // The predicate records the matching item and still returns true, so its hasSelect can be
    // polled after the tap.
    tapItem("background") { it is DiyBackgroundItem && it.key == key && true.also { _ -> item = it } }
    waitUntil { item!!.hasSelect }
}

fun CreateThemeActivity.chooseButton(id: String) {
    // Tab index 1 is the button page, which has to be selected before its list can be tapped.
    binding.tabLayout.getTabAt(1)!!.select()
    tapItem("button") { it is ButtonItem && it.id == id }
    // Choosing a style is complete only once theme.buttonStyle equals the id, after its download
    // has finished.
    waitUntil { theme.buttonStyle == id }
}

/** Opens the page [from] started, as the system would. */
inline fun <reified T : Activity> open(from: Activity): T {
    val next = shadowOf(from).nextStartedActivity
    // Fails with the component that actually started when a different page was opened.
    check(next.component?.className == T::class.java.name) { "opened ${next.component}" }
    return Robolectric.buildActivity(T::class.java, next).setup().get()
}

inline fun <reified T : Activity> CreateThemeActivity.saveAndOpen(): T {
    // tvSave decides which page opens, and T must match it or open's check fails.
    binding.tvSave.performClick()
    return open(this)
}
