package config

import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET

/** The keyboard's settings data (its languages), loaded from the content server. */
class KeyboardRefreshConfig private constructor() {
    var config: KeyboardConfig? = null
        private set
    private var loading = false

    /** Loads the config unless it is loaded or loading; after a failure it stays null and the next call tries again. */
    fun load() {
        if (config != null || loading) return
        loading = true
        RequestManager.getInstance().create(KeyboardConfigApi::class.java).config()
            .enqueue(object : RequestManager.Callback<ResultData<KeyboardConfig>>() {
                override fun onSuccess(response: Response<ResultData<KeyboardConfig>>?, data: ResultData<KeyboardConfig>?) {
                    loading = false
                    config = data?.data
                }

                override fun onServerError(response: Response<ResultData<KeyboardConfig>>?, message: String?) {
                    loading = false
                }

                override fun onError(error: RequestManager.Error?, message: String) {
                    loading = false
                }

                override fun onFailure(e: java.io.IOException) {
                    loading = false
                }
            })
    }

    companion object {
        val instance by lazy { KeyboardRefreshConfig() }
    }
}

class KeyboardConfig(val languages: List<KeyboardLanguage>?)

class KeyboardLanguage(val code: String?, val name: String?)

interface KeyboardConfigApi {
    @GET("api/keyboard_languages")
    fun config(): Call<ResultData<KeyboardConfig>>
}
