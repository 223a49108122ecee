/*
 * Declares the wallpaper endpoints and a generic helper that runs any service call off the main
 * thread.
 */
package wallpaper

import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WallpaperApi {
    @GET("api/wallpaper_categories")
    fun categories(): Call<ResultData<ListData<WallpaperCategory>>>

    @GET("api/wallpapers")
    fun wallpapers(@Query("category") category: String?, @Query("type") type: Int?): Call<ResultData<ListData<Wallpaper>>>

    @GET("api/wallpapers/{key}")
    fun wallpaper(@Path("key") key: String): Call<ResultData<Wallpaper>>
}

class ListData<T>(val list: List<T>?)

/**
 * Returns data only when the body's error code is 0. A non-zero code, a missing body or any
 * exception gives null, so callers cannot tell these failures apart.
 */
suspend fun <S, T> request(service: Class<S>, call: S.() -> Call<ResultData<T>>): T? = withContext(Dispatchers.IO) {
    try {
        RequestManager.getInstance().create(service).call().execute().body()?.takeIf { it.errorCode == 0 }?.data
    } catch (e: Exception) {
        null
    }
}
