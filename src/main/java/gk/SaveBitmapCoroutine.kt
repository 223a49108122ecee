/*
 * Saves a bitmap to a file and returns a FileProvider content Uri for it. It runs as a suspend
 * function that takes a CoroutineScope.
 */
package gk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import fn.ErrorLogger
import fn.WallpaperPagerAdapter
import java.io.File
import kotlinx.coroutines.CoroutineScope

class SaveBitmapCoroutine(
    private val context: Context,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Uri? {

    override suspend fun invoke(scope: CoroutineScope): Uri? {
        return try {
            val file: File = WallpaperPagerAdapter.saveBitmap(context, bitmap)
            FileProvider.getUriForFile(
                context, "com.ikeyboard.theme.aesthetic.clouds.provider.files", file
            )
        } catch (e: Exception) {
            // Failures while saving the file or looking up the Uri are reported and give a null
            // result instead of propagating.
            ErrorLogger.report(e)
            null
        }
    }
}
