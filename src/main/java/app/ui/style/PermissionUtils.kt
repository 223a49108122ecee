/*
 * Permission checks: whether the OS version uses runtime permissions, and whether a given
 * permission is granted.
 */
package app.ui.style

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionUtils {
    /**
     * True on API 23 and later, whatever permission is named.
     */
    @JvmStatic
    fun needsPermission(context: Context, permission: String) = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
