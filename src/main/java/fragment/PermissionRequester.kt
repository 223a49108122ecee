/*
 * Matches the signatures of Fragment's permission methods of the same names.
 */
package fragment

interface PermissionRequester {
    fun shouldShowRequestPermissionRationale(permission: String): Boolean
    fun requestPermissions(permissions: Array<String>, requestCode: Int)
}
