/*
 * Caches the keyboard language list from the server in private shared preferences, stored as Gson
 * JSON. load() sends a request only when nothing is cached, and on success stores the response's
 * data, which config decodes again on every read. A response without data stores nothing, so a
 * later load() asks again.
 */
package config

import android.content.Context
import com.bralerix.model.app.ResultData
import com.bralerix.plugin.manager.App
import com.bralerix.request.RequestManager
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET

class KeyboardRefreshConfig private constructor() {
    private val prefs get() = App.getContext().getSharedPreferences("keyboard_config", Context.MODE_PRIVATE)

    val config: KeyboardConfig?
        get() = prefs.getString(KEY, null)?.let { Gson().fromJson(it, KeyboardConfig::class.java) }

    fun load() {
        // Once any config is stored, load() never refreshes it.
        if (config != null) return
        RequestManager.getInstance().create(KeyboardConfigApi::class.java).config()
            .enqueue(object : RequestManager.Callback<ResultData<KeyboardConfig>>() {
                override fun onSuccess(response: Response<ResultData<KeyboardConfig>>?, data: ResultData<KeyboardConfig>?) {
                    data?.data?.let { prefs.edit().putString(KEY, Gson().toJson(it)).apply() }
                }
            })
    }

    companion object {
        private const val KEY = "config"
        /**
         * Created on first access; Kotlin's default lazy lock gives concurrent first callers the
         * same instance.
         */
        val instance by lazy { KeyboardRefreshConfig() }
    }
}

class KeyboardConfig(val languages: List<KeyboardLanguage>?)

class KeyboardLanguage(val code: String?, val name: String?)

interface KeyboardConfigApi {
    @GET("api/keyboard_languages")
    fun config(): Call<ResultData<KeyboardConfig>>
}
