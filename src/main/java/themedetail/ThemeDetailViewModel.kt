/*
 * Holds the theme detail page's state and loads it. loadData finds the theme and copies its key,
 * package name and download URL into the fields. It then publishes the theme, derives its status
 * and lists related themes. refreshStatus reads those fields and the published theme, so before
 * loadData finishes it can only rely on what the caller set. Members exposed as MutableLiveData
 * are public, so other code may write them directly.
 */
package themedetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.Item
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import com.bralerix.service.PackThemeDownloadService
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import kotlinx.coroutines.launch
import themedownload.ThemeStatus

class ThemeDetailViewModel : ViewModel() {
    var source = ""
    var themeKey = ""
    var themePackageName = ""
    var isForVip = false
    var isUnlocked = false
    var isWaitingAd = false
    var downloadUrl: String? = null
        private set

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData
    private val errorData = MutableLiveData<Boolean>()
    val dataError: LiveData<Boolean> = errorData
    private val themeData = MutableLiveData<Theme>()
    val theme: LiveData<Theme> = themeData
    val itemsData = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = itemsData
    private val statusData = MutableLiveData<ThemeStatus>()
    val themeStatus: LiveData<ThemeStatus> = statusData
    val progressData = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = progressData
    val failedData = MutableLiveData<Boolean>()
    val downloadFailed: LiveData<Boolean> = failedData
    val downloading = MutableLiveData(false)
    private val showDownloadData = MutableLiveData<Boolean>()
    val showDownload: LiveData<Boolean> = showDownloadData
    private val reloadAdData = MutableLiveData<Boolean>()
    val reloadAd: LiveData<Boolean> = reloadAdData

    fun loadData() {
        loadingData.value = true
        errorData.value = false
        // A non-empty key wins; with neither set, the filter asks for an empty package name.
        val filter = if (themeKey.isNotEmpty()) mapOf("key" to themeKey) else mapOf("pkg_name" to themePackageName)
        viewModelScope.launch {
            // Only the first match counts; a failed call and an empty list both end in the error
            // state.
            val found = ThemeDetailApi.fetch(filter)?.firstOrNull()
            loadingData.value = false
            if (found == null) {
                errorData.value = true
                return@launch
            }
            themeKey = found.key.orEmpty()
            themePackageName = found.pkg_name.orEmpty()
            downloadUrl = found.download_url
            themeData.value = found
            refreshStatus()
            // A failed related call gives an empty list. The current theme is dropped by key, and
            // the ad reload is requested either way.
            val related = ThemeDetailApi.fetch(mapOf("category" to found.category.orEmpty())).orEmpty()
            itemsData.value = related.filter { it.key != found.key }.map { ThemePageItem(it) }
            reloadAdData.value = true
        }
    }

    fun refreshStatus() {
        val theme = themeData.value
        // Local copies come first, then an active download, then the unlock and lock flags; for
        // example lock == 1 with isUnlocked false gives LOCKED.
        statusData.value = ThemeDetailApi.localStatus(themePackageName) ?: when {
            PackThemeDownloadService.isDownloading(downloadUrl) -> ThemeStatus.DOWNLOADING
            isUnlocked -> ThemeStatus.UNLOCKED
            theme != null && theme.lock == 1 -> ThemeStatus.LOCKED
            else -> ThemeStatus.NOT_DOWNLOADED
        }
    }

    fun onDownloadFinished(success: Boolean) {
        downloading.value = false
    }

    fun requestUnlock() {
        showDownloadData.value = true
    }

    fun addNativeAd(list: MutableList<Item>, ad: NativeAdItem.NativeAd) {
        // Index 2, or the end of a shorter list: with one item the ad lands at index 1.
        list.add(minOf(2, list.size), NativeAdItem(ad).apply { hasShow = true })
    }
}
