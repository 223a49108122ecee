/*
 * Writes a bitmap as a PNG into a shared folder under the app cache, names the file by the current
 * time, and returns it.
 */
package fn

import android.content.Context
import android.graphics.Bitmap
import java.io.File

object WallpaperPagerAdapter {
    fun saveBitmap(context: Context, bitmap: Bitmap): File {
        val file = File(File(context.cacheDir, "shared").apply { mkdirs() }, "image_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
