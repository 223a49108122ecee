/*
 * Records the bitmap each screen is given in a shared map, so wallpaper tests can check the home
 * and lock screens separately.
 */
package wall

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// The system wallpaper service (Robolectric's own shadow does not load on this SDK): keeps what each screen got.
@Implements(WallpaperManager::class)
class SystemWallpapers {
    @Implementation
    fun setBitmap(bitmap: Bitmap?, visibleCrop: Rect?, allowBackup: Boolean, which: Int): Int {
        // Each screen flag that is set in which gets the bitmap. A which that holds both flags
        // stores it under both keys, and a null bitmap is stored as null.
        for (screen in listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)) {
            if (which and screen != 0) set[screen] = bitmap
        }
        return 1
    }

    companion object {
        /**
         * The map belongs to the companion object, so it outlives each test and must be cleared
         * before every test, as WallpaperPreviewTest does.
         */
        val set = mutableMapOf<Int, Bitmap?>()
    }
}
