/*
 * Backs the theme detail screen. It takes the theme from the key_theme extra, or fetches it by
 * key, then fills the display LiveData and works out the download state. download, unlock and
 * authorSelect answer the screen's buttons through further LiveData. The reward-ad listener is
 * registered by unlock and removed on load failure or when the model is cleared.
 */
package themedetail

import adbase.UnlockListener
import ads.RewardAdManager
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bralerix.plugin.manager.App
import com.bralerix.service.PackThemeDownloadService
import com.ikeyboard.theme.aesthetic.clouds.R
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import kotlinx.coroutines.launch
import model.ThemeAccessType
import themedownload.ThemeStatus

class ThemeContentViewModel(intent: Intent) : ViewModel() {
    val source: String? = intent.getStringExtra("key_source")
    /**
     * show replaces it once a fetched theme arrives, so packageName and downloadUrl follow that
     * theme.
     */
    var theme: Theme? = intent.getSerializableExtra("key_theme") as Theme?
        private set
    val packageName get() = theme?.pkg_name
    val downloadUrl get() = theme?.download_url

    private val errorData = MutableLiveData<Boolean>()
    val dataError: LiveData<Boolean> = errorData
    val preview = MutableLiveData<String?>()
    val avatar = MutableLiveData<String?>()
    val designerName = MutableLiveData<String?>()
    val downloadSize = MutableLiveData<Long>()
    val accessType = MutableLiveData<ThemeAccessType>()
    val tryKeyboard = MutableLiveData<String?>()
    val downloadProgressData = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = downloadProgressData
    val downloadTipData = MutableLiveData<Boolean>()
    val downloadTip: LiveData<Boolean> = downloadTipData
    val downloadFailed = MutableLiveData<Boolean>()
    val authorPage = MutableLiveData<String>()
    val sameAuthor = MutableLiveData<Theme>()
    val toastMessage = MutableLiveData<Int>()
    val themeState = MutableLiveData<ThemeStatus>()

    /**
     * Only load failure is handled here: the listener unregisters itself and asks for the
     * not-ready toast.
     */
    private val unlockListener = object : UnlockListener() {
        override fun onAdLoadFailed(oid: String, error: String) {
            RewardAdManager.removeListener(this)
            toastMessage.value = R.string.reward_ad_not_ready
        }
    }

    /**
     * init runs after every field above is set, which show needs because it writes them.
     */
    init {
        val given = theme
        if (given != null) {
            show(given)
        } else {
            val key = intent.getStringExtra("key").orEmpty()
            viewModelScope.launch {
                // Uses the first match; a null result or an empty list sets dataError.
                val found = ThemeDetailApi.fetch(mapOf("key" to key))?.firstOrNull()
                if (found == null) errorData.value = true else show(found)
            }
        }
    }

    private fun show(theme: Theme) {
        this.theme = theme
        preview.value = theme.preview
        avatar.value = theme.designer_avatar
        designerName.value = theme.designer
        downloadSize.value = theme.size
        // Only lock == 1 needs a reward ad; any other value counts as free.
        accessType.value = if (theme.lock == 1) ThemeAccessType.REWARD_UNLOCK else ThemeAccessType.FREE
        refreshState()
    }

    fun refreshState() {
        // A local status takes precedence; otherwise a running download for this url counts as
        // DOWNLOADING.
        themeState.value = ThemeDetailApi.localStatus(packageName)
            ?: if (PackThemeDownloadService.isDownloading(downloadUrl)) ThemeStatus.DOWNLOADING else ThemeStatus.NOT_DOWNLOADED
    }

    fun download() {
        val url = downloadUrl
        val pkg = packageName
        // A theme that is already downloaded or installed goes to tryKeyboard with its package
        // instead of being downloaded again.
        if (themeState.value == ThemeStatus.DOWNLOADED || themeState.value == ThemeStatus.INSTALLED) {
            tryKeyboard.value = pkg
        } else if (url.isNullOrEmpty() || pkg.isNullOrEmpty()) {
            downloadFailed.value = true
        } else {
            PackThemeDownloadService.startDownload(App.getContext(), theme?.name.orEmpty(), url, pkg)
            // The screen sees DOWNLOADING without waiting for refreshState.
            themeState.value = ThemeStatus.DOWNLOADING
        }
    }

    fun unlock() {
        // The listener is added before load, so a failure during load is heard.
        RewardAdManager.addListener(unlockListener)
        RewardAdManager.load(App.getContext(), null)
    }

    fun authorSelect() {
        val current = theme ?: return
        val page = current.designer_page
        // A designer page url takes priority over searching the designer's other themes.
        if (!page.isNullOrEmpty()) {
            authorPage.value = page
            return
        }
        val designer = current.designer ?: return
        viewModelScope.launch {
            // Picks the first theme by the same designer with a different key; nothing is posted
            // when there is none.
            ThemeDetailApi.fetch(mapOf("designer" to designer))?.firstOrNull { it.key != current.key }
                ?.let { sameAuthor.value = it }
        }
    }

    override fun onCleared() {
        // Removes the listener, so RewardAdManager no longer holds this model.
        RewardAdManager.removeListener(unlockListener)
    }
}

/**
 * Returns a ThemeContentViewModel whatever class is requested, so it must be used only for that
 * class.
 */
class ThemeContentViewModelFactory(private val intent: Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeContentViewModel(intent) as T
}
