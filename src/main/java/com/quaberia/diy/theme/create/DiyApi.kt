/*
 * A Retrofit interface for the background and button lists, plus fetch, which turns each call's
 * many outcomes into one nullable result. The api getter asks RequestManager for an implementation
 * on every access.
 */
package com.quaberia.diy.theme.create

import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.themecreator.model.ButtonList
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundList
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET

interface DiyApi {
    @GET("api/diy_backgrounds")
    fun backgrounds(): Call<ResultData<DiyBackgroundList>>

    @GET("api/diy_buttons")
    fun buttons(): Call<ResultData<ButtonList>>

    companion object {
        val api: DiyApi get() = RequestManager.getInstance().create(DiyApi::class.java)
    }
}

fun <T> Call<ResultData<T>>.fetch(onResult: (T?) -> Unit) = enqueue(object : RequestManager.Callback<ResultData<T>>() {
    // Success passes the wrapped payload, which is null when the body or its data is null. Server
    // errors, other errors and no network all pass null, so callers treat null as failure.
    override fun onSuccess(response: Response<ResultData<T>>?, data: ResultData<T>?) = onResult(data?.data)
    override fun onServerError(response: Response<ResultData<T>>?, message: String?) = onResult(null)
    override fun onError(error: RequestManager.Error?, message: String) = onResult(null)
    override fun onNoNetwork() = onResult(null)
})
