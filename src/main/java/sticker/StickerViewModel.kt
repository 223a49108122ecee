/*
 * Drives the sticker detail screen from the ResItem in the launching intent. loadSticker fetches
 * the full item and sets stickerItem and a numeric state. download saves the pack file and
 * publishes progress and failure. The state is 5 when the pack file exists, 2 for a locked item, 1
 * otherwise, and 4 while a download runs.
 */
package sticker

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.plugin.manager.App
import com.bralerix.model.Sticker2
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class StickerConfig(val url: String? = null)

class StickerContent(val stickerConfigs: List<StickerConfig>? = null)

class StickerItem(
    val key: String? = null,
    val title: String? = null,
    val thumbUrl: String? = null,
    val locked: Boolean = false,
    val downloadUrl: String? = null,
    val avatar: String? = null,
    val stickerContent: StickerContent? = null,
    val stickers: List<Sticker2>? = null,
)

class StickerViewModel : ViewModel() {
    val stickerItem = MutableLiveData<StickerItem>()
    val mutableState = MutableLiveData<Int>()
    val state: LiveData<Int> = mutableState
    private val progressData = MutableLiveData<Int>()
    val progress: LiveData<Int> = progressData
    private val failedData = MutableLiveData<Boolean>()
    val downloadFailed: LiveData<Boolean> = failedData

    /**
     * A pack counts as downloaded once the file filesDir/stickers/<key> exists.
     */
    private fun packFile(key: String?) = File(App.getContext().filesDir, "stickers/$key")

    private fun res(intent: Intent) = intent.getParcelableExtra<ResItem>("extra_sticker_res")

    fun loadSticker(intent: Intent) {
        // Without the extra or its key, nothing is loaded.
        val key = res(intent)?.key ?: return
        viewModelScope.launch {
            val item = try {
                fetch(CustomizeApi.get().sticker(key))
            } catch (e: IOException) {
                null
            } ?: return@launch
            stickerItem.value = item
            mutableState.value = when {
                // A file already on disk takes precedence over the locked flag.
                packFile(item.key).exists() -> 5
                item.locked -> 2
                else -> 1
            }
        }
    }

    fun download() {
        val item = stickerItem.value ?: return
        val url = item.downloadUrl ?: return
        // Set before launching, so the screen shows the download at once and a retry clears any
        // earlier failure.
        mutableState.value = 4
        failedData.value = false
        viewModelScope.launch {
            mutableState.value = try {
                // Progress arrives on the main thread, so setting value directly is allowed.
                downloadFile(url, packFile(item.key)) { progressData.value = it }
                5
            } catch (e: IOException) {
                failedData.value = true
                // A failed download falls back to 1, the same as an unlocked item.
                1
            }
        }
    }

    fun reportDetail(intent: Intent, action: String) =
        Analytics.reportEvent(App.getContext(), "sticker_detail", action)

    fun reportUnlock(intent: Intent, action: String) =
        Analytics.reportEvent(App.getContext(), "sticker_unlock", action)

    /**
     * Packs the item key and the open-board flag.
     */
    fun buildExtra(intent: Intent, openBoard: Boolean) = Bundle().apply {
        putString("extra_sticker_key", res(intent)?.key)
        putBoolean("extra_open_board", openBoard)
    }
}
