/*
 * Shows a short toast of a string resource using the application context.
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import com.bralerix.plugin.manager.App

object ToastUtils {
    fun showToast(@StringRes text: Int) = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show()
}
