package fragment

/** A page that can ask for permissions, in the Fragment's own terms. */
interface PermissionRequester {
    fun shouldShowRequestPermissionRationale(permission: String): Boolean
    fun requestPermissions(permissions: Array<String>, requestCode: Int)
}
