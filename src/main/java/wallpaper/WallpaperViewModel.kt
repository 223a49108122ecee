/*
 * Loads wallpaper categories in viewModelScope and publishes the load through state: LOADING
 * first, then ERROR or SUCCESS. On success it posts each category paired with its own name to
 * items.
 */
package wallpaper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import loading.LoadState

class WallpaperViewModel : ViewModel() {
    val state = MutableLiveData<LoadState>()
    val items = MutableLiveData<List<Pair<WallpaperCategory, String>>>()

    fun load() {
        state.value = LoadState.LOADING
        viewModelScope.launch {
            val categories = request(WallpaperApi::class.java) { categories() }?.list
            // A null from request, or a response whose list is null, ends as ERROR, and items
            // keeps its previous value.
            if (categories == null) {
                state.value = LoadState.ERROR
                return@launch
            }
            // state becomes SUCCESS before items is set, so state observers run before the new
            // list arrives.
            state.value = LoadState.SUCCESS
            items.value = categories.map { it to it.name }
        }
    }
}
