/*
 * Fetches promotion offers and wraps the first one for an app not on the device in an
 * AppExchangeDialog. requestExchangeDialog first checks the shared rateDialogShown flag and a
 * per-activity record, runs the blocking call on the IO dispatcher, and then filters the offers by
 * installed package.
 */
package exchange

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.exchange.AppExchangeDialog
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.ui.dialog.appexchange.AppContent
import com.bralerix.ui.dialog.appexchange.AppExchangeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.GET
import java.util.WeakHashMap

/**
 * Retrofit resolves this relative path against its base URL.
 */
interface ExchangeApi {
    @GET("api/exchange_offers")
    fun offers(): Call<ResultData<ExchangeOffers>>
}

class ExchangeOffers(val offers: List<AppContent>?)

/** Offers an app promotion from the content server: once per screen, never right after the rate dialog. */
object ExchangeController {
    var mainPageActive = false
    var rateDialogShown = false
    /**
     * Activities that have already asked; weak keys let finished activities be collected without
     * being removed.
     */
    private val offered = WeakHashMap<FragmentActivity, Boolean>()

    /** The promotion of the first offered app not installed yet, or null when there is none. */
    suspend fun requestExchangeDialog(activity: FragmentActivity, type: AppExchangeType, enterType: String): AppExchangeDialog? {
        // put returns the previous value, so the first call for an activity records it and goes
        // on, while every later call returns null, whatever the first fetch gave.
        if (rateDialogShown || offered.put(activity, true) != null) return null
        val offers = withContext(Dispatchers.IO) {
            // Any failure from the network, the response or a missing body becomes null, and so no
            // dialog is built.
            runCatching {
                RequestManager.getInstance().create(ExchangeApi::class.java).offers().execute().body()?.data?.offers
            }.getOrNull()
        }
        val content = offers?.firstOrNull { !isInstalled(activity, it.packageName) } ?: return null
        return AppExchangeDialog().apply {
            arguments = bundleOf("data" to content, "enter_type" to enterType, "app_exchange_type" to type)
        }
    }

    /**
     * A null package name counts as installed, so such offers are never chosen.
     */
    private fun isInstalled(context: Context, packageName: String?): Boolean = packageName == null || try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
