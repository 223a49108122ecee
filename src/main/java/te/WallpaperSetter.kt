/*
 * Sets a wallpaper on the home screen, the lock screen or both. The bitmap is loaded and applied
 * on the IO dispatcher. On success the wallpaper is recorded in WallpaperStore, and then the
 * callback runs on the main thread with the outcome.
 */
package te

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.wallpaper.WallpaperStore
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.plugin.manager.App
import com.ikeyboard.theme.aesthetic.clouds.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

object WallpaperSetter {
    const val TARGET_HOME = WallpaperManager.FLAG_SYSTEM
    const val TARGET_LOCK = WallpaperManager.FLAG_LOCK
    /**
     * The targets are bit flags, so "both screens" is their OR.
     */
    const val TARGET_HOME_AND_LOCK = WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK

    fun setWallpaper(wallpaper: Wallpaper, target: Int = TARGET_HOME_AND_LOCK, done: (Boolean) -> Unit = {}) {
        val context = App.getContext()
        MainScope().launch {
            val set = withContext(Dispatchers.IO) {
                // Any exception while loading or setting becomes false instead of reaching the
                // caller.
                runCatching {
                    val manager = WallpaperManager.getInstance(context)
                    // Before Android 7 there is one wallpaper for both screens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(bitmap(context, wallpaper), null, true, target)
                    else manager.setBitmap(bitmap(context, wallpaper))
                }.isSuccess
            }
            // The wallpaper is recorded only after the system accepted the bitmap.
            if (set) WallpaperStore.add(wallpaper)
            done(set)
        }
    }

    /**
     * This reads from disk or the network, so it must run off the main thread, as it does in
     * setWallpaper.
     */
    fun bitmap(context: Context, wallpaper: Wallpaper): Bitmap {
        if (wallpaper.isInternalWallpaper) {
            val screen = context.resources.displayMetrics
            // The bundled drawable is rendered at the screen's full pixel size.
            return ResourcesCompat.getDrawable(context.resources, R.drawable.wallpaper_internal, null)!!
                .toBitmap(screen.widthPixels, screen.heightPixels)
        }
        val file = WallpaperStore.file(wallpaper)
        // A stored copy is used first; otherwise the image url is streamed.
        val input = if (file.exists()) file.inputStream() else URL(wallpaper.content.imageUrl).openStream()
        return input.use { BitmapFactory.decodeStream(it) }
    }
}
