/*
 * Shows a short toast with the network connection error string when passed true; passing false
 * does nothing.
 */
package app.emoticon.ui

import android.widget.Toast
import core.AppContext
import com.ikeyboard.theme.aesthetic.clouds.R

/**
 * 显示无网络提示
 */
val ConnectionErrorToast: (Boolean) -> Unit = { dataError ->
    if (dataError) {
        Toast.makeText(AppContext.getInstance().getContext(), R.string.connection_error_network, Toast.LENGTH_SHORT)
            .show()
    }
}
