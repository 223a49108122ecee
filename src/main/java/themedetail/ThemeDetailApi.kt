/*
 * Loads catalog themes from the content server and reports a theme's state on the device. fetch
 * builds the Retrofit service and runs the themes call synchronously on the IO dispatcher. It
 * yields the theme list, or null when the call throws an IOException or the body or its data is
 * missing.
 */
package themedetail

import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ThemeDetailApi {
    @GET("api/themes")
    fun themes(@QueryMap filter: Map<String, String>): Call<ResultData<ThemeList>>

    companion object {
        suspend fun fetch(filter: Map<String, String>): List<Theme>? = withContext(Dispatchers.IO) {
            try {
                val api = RequestManager.getInstance().create(ThemeDetailApi::class.java)
                api.themes(filter).execute().body()?.data?.themeList
            } catch (e: java.io.IOException) {
                null
            }
        }

        fun localStatus(pkg: String?): themedownload.ThemeStatus? {
            // With no package name there is no local status, so callers fall back to their own
            // rules.
            if (pkg.isNullOrEmpty()) return null
            val registry = theme.ThemeApplier.Holder.instance
            // An installed copy is checked first and wins over a downloaded one; null means
            // neither matched.
            return when {
                registry.findInstalledTheme(pkg) != null -> themedownload.ThemeStatus.INSTALLED
                registry.findDownloadedTheme(pkg) != null -> themedownload.ThemeStatus.DOWNLOADED
                else -> null
            }
        }
    }
}
