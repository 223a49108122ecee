/*
 * Shows a short network-error toast through the application context, only when passed true.
 */
package themedetail

import android.widget.Toast
import com.ikeyboard.theme.aesthetic.clouds.R
import core.AppContext

object ShowNetworkErrorToast : (Boolean) -> Unit by { isDataError ->
    if (isDataError) {
        Toast.makeText(AppContext.getInstance().getContext(), R.string.connection_error_network, Toast.LENGTH_SHORT).show()
    }
}
