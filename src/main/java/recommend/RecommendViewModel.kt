/*
 * Loads the recommend sections once at creation and routes each section's items, by section id,
 * into the live data its panel list observes. Requests run one after another in server order, so
 * each list appears as its section arrives.
 */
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

class RecommendSection(val id: Int, val title: String, val category: String?)

class RecommendItem(val key: String, val title: String?, val image: String?)

interface RecommendApi {
    @GET("api/recommend_sections")
    fun sections(): Call<ResultData<ListData<RecommendSection>>>

    @GET("api/recommend")
    fun items(@Query("section") section: Int): Call<ResultData<ListData<RecommendItem>>>
}

class RecommendViewModel : ViewModel() {
    val sectionTitle = MutableLiveData<Pair<Int, String>>()
    var pageName = ""
    val stickers = MutableLiveData<List<RecommendItem>>()
    val themeItems = MutableLiveData<List<RecommendItem>>()

    // The panel shows these text arts through its wallpaper adapter, and textArtResults' wallpapers through its text art one.
    val wallpaperResItems = MutableLiveData<List<RecommendItem>>()
    val textArtResults = MutableLiveData<List<Item>>()
    /**
     * A read-only view of stickers; resumeStickers replaces its list.
     */
    val stickerResItems: LiveData<List<RecommendItem>> get() = stickers

    init {
        viewModelScope.launch {
            // A null or empty sections reply leaves every list untouched.
            for (section in request(RecommendApi::class.java) { sections() }?.list.orEmpty()) {
                // This is posted for every section, so an observer sees each id and title in turn.
                sectionTitle.value = section.id to section.title
                // Section 0 is filled from the wallpaper API using its category, instead of from
                // the recommend items call.
                if (section.id == 0) {
                    val wallpapers = request(WallpaperApi::class.java) { wallpapers(section.category, null) }?.list
                    textArtResults.value = wallpapers.orEmpty().map(::WallpaperItem)
                    continue
                }
                val items = request(RecommendApi::class.java) { items(section.id) }?.list.orEmpty()
                // Ids other than 6, 8 and 10 are fetched, but their items are dropped.
                when (section.id) {
                    6 -> themeItems.value = items
                    8 -> wallpaperResItems.value = items
                    10 -> stickers.value = items
                }
            }
        }
    }

    /**
     * The page name is read at call time, so it must be set before tracking.
     */
    fun trackShow() = Analytics.log("recommend", "show", null, mapOf("page_name" to pageName))

    fun resumeStickers(items: List<RecommendItem>) {
        stickers.value = items
    }
}
