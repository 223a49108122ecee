/*
 * Lets Robolectric tests act as a user on the wallpaper screens. openPreview builds the list for a
 * category and clicks a tile through tapTile once that tile is bound. It then builds the detail
 * screen from the intent the click started, so that screen gets the extras the app itself passes.
 */
package wall

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.ui.wallpaper.detail.WallpaperDetailNewActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.waitUntil
import wallpaper.WallpaperListActivity

/** The texts a list shows, in order. */
fun RecyclerView.texts(): List<String> = (0 until childCount).flatMap { texts(getChildAt(it)) }

/**
 * Walks the views depth-first and does not search inside a TextView. RecyclerView.texts sees only
 * the rows currently attached, not every adapter item.
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the tile at [position] of [grid] once it is shown. */
fun tapTile(grid: RecyclerView, position: Int) {
    // A holder exists only once that position is bound and laid out; before then the lookup below
    // gives null.
    waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
    grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Opens the wallpaper at [position] of [category] as a user does: the category's list, then its tile. */
fun openPreview(category: String, position: Int): WallpaperDetailNewActivity {
    val app = RuntimeEnvironment.getApplication()
    val listIntent = Intent(app, WallpaperListActivity::class.java).putExtra("extra_category", category)
    val list: Activity = Robolectric.buildActivity(WallpaperListActivity::class.java, listIntent).setup().get()
    // Assumes the grid is the first child of the content view; any other layout makes this cast
    // throw.
    tapTile(list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView, position)
    val intent = shadowOf(list).nextStartedActivity
    return Robolectric.buildActivity(WallpaperDetailNewActivity::class.java, intent).setup().get()
}
