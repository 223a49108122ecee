/*
 * Every callback has an empty default, so implementers override only the ones they need.
 */
package li

interface UnlockListener {
    fun onRewarded(oid: String) {}
    fun onLoaded(oid: String) {}
    fun onFailed(oid: String, error: String) {}
}
