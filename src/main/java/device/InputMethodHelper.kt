/*
 * Checks and hides the soft keyboard for an activity.
 */
package device

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InputMethodHelper {
    /**
     * Reads IME visibility from the root window insets. A view not yet attached has no insets,
     * which yields false.
     */
    fun isKeyboardShowing(activity: Activity, view: View): Boolean =
        ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}
