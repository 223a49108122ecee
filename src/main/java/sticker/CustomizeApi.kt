/*
 * Declares the customize catalog's Retrofit endpoints and the parcelable item that list calls
 * return. Two suspend helpers use them: fetch executes a call on the IO dispatcher and unwraps its
 * ResultData, and downloadFile streams a file there while reporting percent progress on the main
 * thread. Both can throw IOException, which callers catch.
 */
package sticker

import android.os.Parcel
import android.os.Parcelable
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.zallerio.model.ZalleRioEntity
import download.saveStream
import emoticonmodel.EmoticonItem
import kaomoji.KaomojiItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File
import java.io.IOException

interface CustomizeApi {
    @GET("api/{collection}")
    fun list(@Path("collection") collection: String): Call<ResultData<ResList>>

    @GET("api/stickers/{key}")
    fun sticker(@Path("key") key: String): Call<ResultData<StickerItem>>

    @GET("api/emoticons/{key}")
    fun emoticon(@Path("key") key: String): Call<ResultData<EmoticonItem>>

    @GET("api/textart/{key}")
    fun textArt(@Path("key") key: String): Call<ResultData<KaomojiItem>>

    @GET("api/fonts")
    fun fonts(): Call<ResultData<ZalleRioEntity>>

    /**
     * Streaming stops Retrofit from buffering the whole file in memory before it is returned.
     */
    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>

    companion object {
        fun get(): CustomizeApi = RequestManager.getInstance().create(CustomizeApi::class.java)
    }
}

class ResList(val list: List<ResItem>? = null)

class ResItem(
    val key: String? = null,
    val title: String? = null,
    val thumbUrl: String? = null,
    val type: String? = null,
    val resType: Int = 0,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(thumbUrl)
        dest.writeString(type)
        dest.writeInt(resType)
    }

    companion object CREATOR : Parcelable.Creator<ResItem> {
        override fun createFromParcel(p: Parcel) =
            ResItem(p.readString(), p.readString(), p.readString(), p.readString(), p.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ResItem>(size)
    }
}

suspend fun <T> fetch(call: Call<ResultData<T>>): T? = withContext(Dispatchers.IO) {
    // An HTTP error, an empty body or missing data gives null, while I/O failures from execute
    // propagate to the caller.
    call.execute().let { if (it.isSuccessful) it.body()?.data else null }
}

suspend fun downloadFile(url: String, file: File, onProgress: (Int) -> Unit) = withContext(Dispatchers.IO) {
    // An unsuccessful response has no body, so it also ends as an IOException.
    val body = CustomizeApi.get().download(url).execute().body() ?: throw IOException("no file at $url")
    // Progress is skipped when the length is unknown (not positive); 512 of 2048 bytes reports 25.
    saveStream(body.byteStream(), body.contentLength(), file) { done, total ->
        if (total > 0) withContext(Dispatchers.Main) { onProgress((done * 100 / total).toInt()) }
    }
}
