/*
 * Loads one emoticon set by key into LiveData fields for a page. state moves from LOADING to
 * LOADING_SUCCESS, ERROR or NET_WORK_ERROR, and on success the title, icon and emoticons are
 * filled in.
 */
package emoticonmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ikeyboard.theme.aesthetic.clouds.R
import kotlinx.coroutines.launch
import sticker.CustomizeApi
import sticker.fetch
import java.io.IOException

enum class EmoticonState { LOADING_SUCCESS, ERROR, LOADING, NET_WORK_ERROR }

class EmoticonItem(val key: String? = null, val title: String? = null, val icon: String? = null, val emoticons: List<String>? = null)

class EmoticonContentViewModel : ViewModel() {
    val state = MutableLiveData<EmoticonState>()
    val avatar = MutableLiveData<String?>()
    val icon = MutableLiveData<Int?>()
    val name = MutableLiveData<String?>()
    val emoticons = MutableLiveData<ArrayList<Any>?>()
    val dataError = MutableLiveData<Boolean>()

    fun load(key: String?) {
        state.value = EmoticonState.LOADING
        viewModelScope.launch {
            // A null key is sent as an empty string rather than skipping the request.
            val set = try {
                fetch(CustomizeApi.get().emoticon(key.orEmpty()))
            } catch (e: IOException) {
                dataError.value = true
                state.value = EmoticonState.NET_WORK_ERROR
                return@launch
            }
            if (set == null) {
                state.value = EmoticonState.ERROR
                return@launch
            }
            // Exactly one of icon or avatar is set per load; the other keeps whatever value it
            // held before.
            if (set.icon.isNullOrBlank()) icon.value = R.drawable.placeholder_icon else avatar.value = set.icon
            name.value = set.title
            // Copied into an ArrayList<Any>, which is empty when the set has none.
            emoticons.value = ArrayList<Any>(set.emoticons.orEmpty())
            state.value = EmoticonState.LOADING_SUCCESS
        }
    }
}
