/*
 * Holds no state of its own; both members read and write ExchangeController directly.
 */
package exchange

import androidx.fragment.app.FragmentActivity
import com.bralerix.ui.dialog.appexchange.AppExchangeType

/** The try-out page's name for [ExchangeController]. */
object AppExchangeManager {
    /**
     * Delegated property: reading or setting it reads or sets ExchangeController.rateDialogShown,
     * so the two names always agree.
     */
    var rateDialogShown by ExchangeController::rateDialogShown

    suspend fun loadDialog(activity: FragmentActivity, type: AppExchangeType, enterType: String) =
        ExchangeController.requestExchangeDialog(activity, type, enterType)
}
