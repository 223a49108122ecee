package wallpaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import kotlinx.coroutines.launch

/** Media (live) wallpapers of the catalog, as rows of a mixed list. */
class MediaViewModel : ViewModel() {
    val wallpapers = MutableLiveData<List<Item>>()

    /** Text arts as rows of a mixed list; nothing fills it yet. */
    val textArts: LiveData<List<Item>> = MutableLiveData()

    init {
        viewModelScope.launch {
            request(WallpaperApi::class.java) { wallpapers(null, 1) }?.list?.let { list ->
                wallpapers.value = list.map(::WallpaperItem)
            }
        }
    }
}
