package recommend

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import com.bralerix.model.app.ResultData
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import wallpaper.ListData
import wallpaper.WallpaperApi
import wallpaper.request

/** A section of the recommend panel: 0 wallpapers (of [category]), 6 themes, 8 text arts, 10 stickers. */
class RecommendSection(val id: Int, val title: String, val category: String?)

/** A recommended theme, text art or sticker. */
class RecommendItem(val key: String, val title: String?, val image: String?)

interface RecommendApi {
    @GET("api/recommend_sections")
    fun sections(): Call<ResultData<ListData<RecommendSection>>>

    @GET("api/recommend")
    fun items(@Query("section") section: Int): Call<ResultData<ListData<RecommendItem>>>
}

/** The recommend panel's sections from the content server; [placeholder] titles each section as it fills. */
class RecommendViewModel : ViewModel() {
    val placeholder = MutableLiveData<Pair<Int, String>>()
    var pageName = ""
    val stickers = MutableLiveData<List<RecommendItem>>()
    val themeItems = MutableLiveData<List<RecommendItem>>()

    /** The text arts (the panel feeds them to its wallpaper adapter). */
    val wallpaperResItems = MutableLiveData<List<RecommendItem>>()

    /** The wallpapers, as rows (the panel feeds them to its text art adapter). */
    val textArtResults = MutableLiveData<List<Item>>()
    val stickerResItems: LiveData<List<RecommendItem>> get() = stickers

    init {
        viewModelScope.launch {
            for (section in request(RecommendApi::class.java) { sections() }?.list.orEmpty()) {
                placeholder.value = section.id to section.title
                if (section.id == 0) {
                    val wallpapers = request(WallpaperApi::class.java) { wallpapers(section.category, null) }?.list
                    textArtResults.value = wallpapers.orEmpty().map(::WallpaperItem)
                    continue
                }
                val items = request(RecommendApi::class.java) { items(section.id) }?.list.orEmpty()
                when (section.id) {
                    6 -> themeItems.value = items
                    8 -> wallpaperResItems.value = items
                    10 -> stickers.value = items
                }
            }
        }
    }

    fun trackShow() = Analytics.log("recommend", "show", null, mapOf("page_name" to pageName))

    /** Back on the panel: the stickers are shown again from [items]. */
    fun resumeWallpaper(items: List<RecommendItem>) {
        stickers.value = items
    }
}
