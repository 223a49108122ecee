/*
 * Exposes wallpaper and text art lists as read-only LiveData that start with no value.
 */
package wallpaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralerix.data.model.Item

class MediaViewModel : ViewModel() {
    val wallpapers: LiveData<List<Item>> = MutableLiveData()
    val textArts: LiveData<List<Item>> = MutableLiveData()
}
