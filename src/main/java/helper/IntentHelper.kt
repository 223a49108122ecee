/*
 * @JvmField and @JvmStatic let Java read busy and call the setter as statics.
 */
package helper

/** Whether the try-out page is showing; the keyboard toolbar's search stays off meanwhile. */
object IntentHelper {
    @JvmField
    var busy = false

    @JvmStatic
    fun setTryoutPageVisible(visible: Boolean) {
        busy = visible
    }
}
