/*
 * When the rationale dialog's button is clicked, asks the holder's permission host for storage
 * write permission with request code 4.
 */
package customtheme.ui

import android.content.DialogInterface

class PermissionRationaleListener(private val holder: CustomThemeButtonHolder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        holder.permissionHost.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 4)
    }
}
