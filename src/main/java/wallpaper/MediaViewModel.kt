package wallpaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.WallpaperItem
import kotlinx.coroutines.launch

class MediaViewModel : ViewModel() {
    val wallpapers = MutableLiveData<List<Item>>()

    val textArts: LiveData<List<Item>> = MutableLiveData()

    init {
        viewModelScope.launch {
            request(WallpaperApi::class.java) { wallpapers(null, 1) }?.list?.let { list ->
                wallpapers.value = list.map(::WallpaperItem)
            }
        }
    }
}
