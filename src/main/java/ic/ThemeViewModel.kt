/*
 * Saves a DIY theme off the main thread and applies it on request. saveDiyTheme publishes loading
 * and then either saved or errorMessage, and keeps the result. saveTheme applies only that kept
 * result, so it does nothing until a save has succeeded.
 */
package ic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.plugin.track.TrackSpec
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import themeinfo.ThemeInfo
import themes.AppInitManager
import themes.Theme2

class ThemeViewModel(application: Application) : AndroidViewModel(application) {
    val themeReady = MutableLiveData(true)
    val unlockStarted = MutableLiveData<Boolean>()
    val finishRequest = MutableLiveData<Boolean>()
    val trackInfo = MutableLiveData<TrackSpec?>()

    val loading = MutableLiveData<Boolean?>()
    val saved = MutableLiveData<Boolean>()
    val saveResult = MutableLiveData<Boolean?>()
    val errorMessage = MutableLiveData<String?>()
    val themeInfo = MutableLiveData<Theme2?>()
    /**
     * A read-only view of themeInfo, not a separate stream.
     */
    val appliedTheme: LiveData<Theme2?> get() = themeInfo
    val downloadEvent = MutableLiveData<Any?>()

    private var savedTheme: ThemeInfo? = null

    fun saveDiyTheme(theme: DiyCompleteTheme) {
        loading.value = true
        // For example, "a,b" becomes the set {a, b}, and a null unlockedTypes stays null.
        val parts = theme.unlockedTypes?.split(",")?.toSet()
        viewModelScope.launch {
            // runCatching around the IO call turns any exception from the save into a failure
            // result, so loading is always reset on the next line.
            val result = runCatching { withContext(Dispatchers.IO) { DiyThemeSaver.save(getApplication(), theme, parts) } }
            loading.value = false
            // On failure the exception's message is shown, or its simple class name when it has no
            // message.
            result.onSuccess {
                savedTheme = it
                saved.value = true
            }.onFailure { errorMessage.value = it.message ?: it.javaClass.simpleName }
        }
    }

    fun saveTheme() {
        val theme = savedTheme ?: return
        AppInitManager.instance.applyTheme(theme)
        themeInfo.value = theme
        saveResult.value = true
    }
}
