/*
 * Runs a text-art detail page. load fetches the item, updateState derives a numeric state from the
 * downloaded file and the lock flag, and download writes the file and derives the state again.
 * Analytics reports share the params map that setParam fills.
 */
package kaomoji

import analytics.Analytics
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.plugin.manager.App
import kotlinx.coroutines.launch
import session.SessionState
import sticker.CustomizeApi
import sticker.downloadFile
import sticker.fetch
import java.io.File
import java.io.IOException

class KaomojiItem(
    val key: String? = null,
    val title: String? = null,
    val locked: Boolean = false,
    val downloadUrl: String? = null,
    val content: List<String>? = null,
    val kbGroupKey: String? = null,
)

class KaomojiDetailViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val item = MutableLiveData<KaomojiItem?>()

    val setupState = MutableLiveData<Int?>()

    val state = MutableLiveData<Int>()
    val progress = MutableLiveData<Int>()

    val permit = MutableLiveData<Boolean>()
    private var adEnabled = true
    private val params = HashMap<String, String?>()

    /**
     * The file lies under filesDir/textart and is named by the current item's key; whether it
     * exists decides if the item counts as downloaded.
     */
    private fun file() = File(App.getContext().filesDir, "textart/" + item.value?.key)

    fun load(resKey: String?, resType: Int) {
        loading.value = true
        viewModelScope.launch {
            // Only an IOException becomes a null result here.
            val data = try {
                fetch(CustomizeApi.get().textArt(resKey.orEmpty()))
            } catch (e: IOException) {
                null
            }
            loading.value = false
            // error is set on every load, so a successful reload clears an earlier error.
            error.value = data == null
            data ?: return@launch
            item.value = data
            updateState()
            // setupState is 1 for a locked item that is not yet downloaded, and 0 otherwise.
            setupState.value = if (state.value == 1) 1 else 0
        }
    }

    fun checkAdEnable(resType: Int) {
        adEnabled = !SessionState.isAdFree
    }

    fun setParam(key: String, value: Boolean) {
        params[key] = value.toString()
    }

    fun showUnlock(from: String) {
        reportAction("unlock_$from")
        state.value = 1
        // permit mirrors adEnabled as last set by checkAdEnable, and stays true until that runs.
        permit.value = adEnabled
    }

    fun updateState() {
        val data = item.value ?: return
        // The order matters: an existing file gives 3 even for a locked item, a lock then gives 1,
        // and anything else gives 4. State 2 is set only by download.
        state.value = when {
            file().exists() -> 3
            data.locked -> 1
            else -> 4
        }
    }

    fun download() {
        val url = item.value?.downloadUrl ?: return
        state.value = 2
        viewModelScope.launch {
            try {
                // progress receives each value from downloadFile; afterwards, whether the download
                // succeeds or throws IOException, updateState sets the state from whether the file
                // exists.
                downloadFile(url, file()) { progress.value = it }
            } catch (e: IOException) {
            }
            updateState()
        }
    }

    fun reportAction(action: String) = Analytics.reportEventWithExtra(App.getContext(), "kaomoji_detail", action, params)

    /**
     * The name of the active network's type, or "none" when there is no manager or no active
     * network.
     */
    fun networkType(): String =
        App.getContext().getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.typeName ?: "none"
}
