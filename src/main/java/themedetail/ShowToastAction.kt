/*
 * Shows a short toast for a string resource id, using the app context.
 */
package themedetail

import android.widget.Toast
import core.AppContext

object ShowToastAction : (Int) -> Unit by { message ->
    Toast.makeText(AppContext.getInstance().getContext(), message, Toast.LENGTH_SHORT).show()
}
