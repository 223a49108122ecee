package customtheme.ui

import android.content.DialogInterface

/** The user agreed to the storage rationale: ask for the permission (request code 4). */
class PermissionRationaleListener(private val holder: CustomThemeButtonHolder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        holder.permissionHost.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 4)
    }
}
