/*
 * Loads the category tabs and reports progress through a LoadState. The call runs synchronously on
 * the IO dispatcher. Any exception, missing body or empty list counts as an error. Tabs change
 * only on success, so the last good list stays after a failed retry.
 */
package ui.keyboardhome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.request.RequestManager
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadState

/** The keyboard tab's theme categories from the content server. */
class HomeViewModel : ViewModel() {
    private val loadState = MutableLiveData<LoadState>()
    private val tabs = MutableLiveData<List<ThemeCategory>>()
    val tabLoadState: LiveData<LoadState> = loadState
    val tabList: LiveData<List<ThemeCategory>> = tabs

    fun loadTabList() {
        // A load that is already in progress is not started again.
        if (loadState.value == LoadState.LOADING) return
        loadState.value = LoadState.LOADING
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                runCatching {
                    RequestManager.getInstance().api().fetchThemeCategories().execute().body()?.data?.categoryList
                }.getOrNull()
            }
            if (list.isNullOrEmpty()) {
                loadState.value = LoadState.ERROR
            } else {
                loadState.value = LoadState.SUCCESS
                tabs.value = list
            }
        }
    }
}
