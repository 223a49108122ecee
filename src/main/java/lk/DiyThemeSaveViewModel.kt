/*
 * Saves the DIY theme stored under an intent key and tracks whether its locked parts still need
 * unlocking. ThemeSaveArgs builds the view model from the intent that createIntent made. The view
 * model reads the theme once, saves it on the IO dispatcher in init, and moves state from LOADING
 * to SAVED or PURCHASE. unlock records the remaining locked types in the shared ThemeUnlockStore
 * set.
 */
package lk

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cache.ThemeStorage
import com.bralerix.model.CustomTheme2
import com.bralerix.plugin.manager.App
import com.bralerix.themecreator.DiyThemeSaveActivity
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import themeinfo.ThemeInfo
import unlock.ThemeUnlockStore

/** PURCHASE while locked parts wait for an unlock. */
enum class ThemeSaveState { LOADING, PURCHASE, SAVED }

/**
 * Ignores modelClass and always builds DiyThemeSaveViewModel; App.getContext() must be the
 * Application for the cast to hold.
 */
class ThemeSaveArgs(private val intent: Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DiyThemeSaveViewModel(App.getContext() as Application, intent.getStringExtra(KEY).orEmpty()) as T

    companion object {
        /**
         * createIntent writes this extra and the factory reads it; when the extra is missing, the
         * key is empty.
         */
        private const val KEY = "key_theme_storage"

        fun createIntent(context: Context, storageKey: String): Intent =
            Intent(context, DiyThemeSaveActivity::class.java).putExtra(KEY, storageKey)
    }
}

class DiyThemeSaveViewModel(application: Application, storageKey: String) : AndroidViewModel(application) {
    /**
     * Read once, when the view model is built.
     */
    private val diyTheme = ThemeStorage.get(storageKey) as DiyCompleteTheme?
    val currentTheme: CustomTheme2? = diyTheme?.theme
    var themeInfo: ThemeInfo? = null
        private set

    val state = MutableLiveData(ThemeSaveState.LOADING)
    val themeApplied = MutableLiveData<Boolean>()
    val applied: LiveData<Boolean> get() = themeApplied
    val previewTheme = MutableLiveData(diyTheme)

    val viewState = MutableLiveData<Boolean>()
    val autoCaps = MutableLiveData<Boolean>()
    val backvoice = MutableLiveData<Boolean>()
    val dwell = MutableLiveData<Boolean>()
    val expanded = MutableLiveData<Boolean>()
    val flick = MutableLiveData<Boolean>()
    val layoutDocked = MutableLiveData<Boolean>()
    val layoutLeft = MutableLiveData<Boolean>()
    val sound = MutableLiveData<Boolean>()
    val switchBtn = MutableLiveData<Boolean>()

    /**
     * Recomputed on each read from the shared unlocked set. For example, a theme that locks {a,
     * b}, with b unlocked, gives {a}.
     */
    private val lockedTypes get() = currentTheme?.lockedTypes.orEmpty() - ThemeUnlockStore.unlockedTypes

    init {
        val theme = diyTheme
        // Without a stored theme, or with one whose theme is null, nothing is saved and state
        // stays LOADING.
        if (theme?.theme != null) viewModelScope.launch {
            themeInfo = withContext(Dispatchers.IO) { DiyThemeSaver.save(getApplication(), theme) }
            state.value = if (lockedTypes.isEmpty()) ThemeSaveState.SAVED else ThemeSaveState.PURCHASE
        }
    }

    fun unlock() {
        // Unlocks only what is still locked and then reports SAVED; the set lives in
        // ThemeUnlockStore, so its other readers see the change.
        ThemeUnlockStore.unlockedTypes.addAll(lockedTypes)
        state.value = ThemeSaveState.SAVED
    }
}
