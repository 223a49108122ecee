package diy

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.diy.resource.BaseResourceFragment
import com.bralerix.plugin.track.TrackSpec
import com.quaberia.diy.theme.create.CreateThemeActivity
import main.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

/** The creator as the try-out page's DIY card opens it. */
fun openCreator(): CreateThemeActivity {
    val intent = CreateThemeActivity.createIntent(app, TrackSpec().apply { pageName = "apply_page" }, true)
    return Robolectric.buildActivity(CreateThemeActivity::class.java, intent).setup().get()
}

fun CreateThemeActivity.page(tag: String) = supportFragmentManager.findFragmentByTag(tag) as BaseResourceFragment

/** Lays the list out on a tall screen and taps the row of [position]. */
fun RecyclerView.tap(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 4000)
    val holder = findViewHolderForAdapterPosition(position)!!
    ((holder as? customtheme.ui.CustomThemeButtonHolder)?.button ?: holder.itemView).performClick()
}

/** Waits for the row of the list of [page] that [match] finds, and taps it. */
fun CreateThemeActivity.tapItem(page: String, match: (Any) -> Boolean) {
    val list = page(page).binding.recyclerList
    val items = { (list.adapter as? app.diy.background.DiyBackgroundAdapter)?.items ?: (list.adapter as adapter.CustomThemeAdapter).items }
    waitUntil { items().any(match) }
    list.tap(items().indexOfFirst(match))
}

fun CreateThemeActivity.chooseBackground(key: String) {
    tapItem("background") { it is com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem && it.key == key }
    waitUntil { theme.lockedTypes.isNotEmpty() || binding.preview.keyboardView.background is android.graphics.drawable.BitmapDrawable }
}

fun CreateThemeActivity.chooseButton(id: String) {
    binding.tabLayout.getTabAt(1)!!.select()
    tapItem("button") { it is com.bralerix.themecreator.model.ButtonItem && it.id == id }
    waitUntil { theme.buttonStyle == id }
}

/** Saves in the creator and opens the page it started, as the system would. */
inline fun <reified T : android.app.Activity> CreateThemeActivity.saveAndOpen(): T {
    binding.tvSave.performClick()
    val next: Intent = shadowOf(this).nextStartedActivity
    check(next.component?.className == T::class.java.name) { "opened ${next.component}" }
    return Robolectric.buildActivity(T::class.java, next).setup().get()
}
