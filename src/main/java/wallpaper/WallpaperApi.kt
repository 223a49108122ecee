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

/** The wallpaper catalog on the content server. */
interface WallpaperApi {
    @GET("api/wallpaper_categories")
    fun categories(): Call<ResultData<ListData<WallpaperCategory>>>

    /** Wallpapers of [category] and [type]; a null filter takes them all. */
    @GET("api/wallpapers")
    fun wallpapers(@Query("category") category: String?, @Query("type") type: Int?): Call<ResultData<ListData<Wallpaper>>>

    @GET("api/wallpapers/{key}")
    fun wallpaper(@Path("key") key: String): Call<ResultData<Wallpaper>>
}

/** A list answer of the content server. */
class ListData<T>(val list: List<T>?)

/** Runs [call] on the IO dispatcher: the answer's data, or null when the request or the server failed. */
suspend fun <S, T> request(service: Class<S>, call: S.() -> Call<ResultData<T>>): T? = withContext(Dispatchers.IO) {
    try {
        RequestManager.getInstance().create(service).call().execute().body()?.takeIf { it.errorCode == 0 }?.data
    } catch (e: Exception) {
        null
    }
}
