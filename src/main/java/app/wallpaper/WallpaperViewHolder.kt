/*
 * Row holder for saved wallpapers, plus an action listener that opens a wallpaper's detail screen
 * or removes it from the store. Also holds a helper that brings the main screen forward with one
 * int extra.
 */
package app.wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.WallpaperManagerItem
import com.bralerix.ui.main.MainActivity
import com.bralerix.ui.wallpaper.detail.WallpaperDetailNewActivity
import databinding.WallpaperItemBinding

class WallpaperViewHolder(val binding: WallpaperItemBinding, val listener: ActionListener) :
    RecyclerView.ViewHolder(binding.root)

class ActionListener(private val adapter: WallpaperManagerAdapter) {
    fun open(view: View, item: WallpaperManagerItem) {
        // Opens the detail screen with "wallpaper_list" as the source tag.
        WallpaperDetailNewActivity.start(view.context, item.wallpaper, "wallpaper_list")
    }

    fun delete(holder: WallpaperViewHolder, wallpaper: Wallpaper) {
        // Removal runs through the store, which also filters its items LiveData; the holder itself
        // is left untouched.
        WallpaperStore.remove(wallpaper)
    }
}

fun openMainScreen(context: Context, name: String, value: Int) {
    // CLEAR_TOP together with SINGLE_TOP reuses a running main activity and delivers the extra to
    // its onNewIntent instead of recreating it.
    context.startActivity(
        Intent(context, MainActivity::class.java).putExtra(name, value)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    )
}
