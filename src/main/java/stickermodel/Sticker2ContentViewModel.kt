/*
 * Loads one sticker pack by key for the pack content screen. It publishes the pack's avatar, title
 * and stickers, plus a state that shows loading, success or which kind of failure occurred.
 */
package stickermodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.model.Sticker2
import kotlinx.coroutines.launch
import sticker.CustomizeApi
import sticker.fetch
import java.io.IOException

enum class StickerState { LOADING_SUCCESS, ERROR, LOADING, NET_WORK_ERROR }

class Sticker2ContentViewModel : ViewModel() {
    val state = MutableLiveData<StickerState>()
    val avatar = MutableLiveData<String?>()
    val name = MutableLiveData<String?>()
    val stickers = MutableLiveData<List<Sticker2>?>()
    val dataError = MutableLiveData<Boolean>()

    fun load(key: String?) {
        state.value = StickerState.LOADING
        viewModelScope.launch {
            val pack = try {
                // A null key is sent as an empty path segment.
                fetch(CustomizeApi.get().sticker(key.orEmpty()))
            } catch (e: IOException) {
                dataError.value = true
                state.value = StickerState.NET_WORK_ERROR
                return@launch
            }
            // null means an HTTP error or a reply without data.
            if (pack == null) {
                state.value = StickerState.ERROR
                return@launch
            }
            avatar.value = pack.avatar
            name.value = pack.title
            stickers.value = pack.stickers
            // The state is set last, so its observers find avatar, name and stickers already
            // filled.
            state.value = StickerState.LOADING_SUCCESS
        }
    }
}
