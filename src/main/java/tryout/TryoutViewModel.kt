/*
 * Holds the tryout page's list, DIY event and applied flag. It also logs page events and starts
 * loading the list's native ad.
 */
package tryout

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AnalyticsHelper
import app.config.EventWrapper
import com.bralerix.data.model.Multiple
import com.bralerix.plugin.manager.App
import com.kk.adpack.AdPack
import network.NetworkUtil

class TryoutViewModel : ViewModel() {
    val itemsData = MutableLiveData<List<Multiple>>()
    val items: LiveData<List<Multiple>> = itemsData
    val diyShownData = MutableLiveData<EventWrapper<Boolean>>()
    val diyShown: LiveData<EventWrapper<Boolean>> = diyShownData
    val themeAppliedData = MutableLiveData<Boolean>()
    val themeApplied: LiveData<Boolean> = themeAppliedData

    fun trackPage(intent: Intent, action: String) {
        val params = NetworkUtil.newParams(App.getContext())
        // Missing extras become empty strings, and a missing tryout type defaults to 1.
        params["key"] = intent.getStringExtra("key_package_name").orEmpty()
        params["source"] = intent.getStringExtra("key_source").orEmpty()
        params["type"] = intent.getIntExtra("key_tryout_type", 1).toString()
        // The base parameters from NetworkUtil gain the theme key, source and tryout type, all as
        // strings, before they are tracked under the given action.
        AnalyticsHelper.track("tryout_page", action, params)
    }

    fun loadAd(activity: Activity) {
        AdPack.load(activity, "tryout_list_native") {}
    }
}
