package foundation

import android.os.Looper
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import java.io.File
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import testsupport.ContentServer

/** The catalog as the app's RequestManager sees it from the content server. */
@RunWith(RobolectricTestRunner::class)
class ContentServerTest {

    interface CatalogApi {
        @GET("api/themes")
        fun page(@Query("category") category: String, @Query("page") page: Int, @Query("size") size: Int): Call<ResultData<ThemeList>>

        @GET("api/themes/{key}")
        fun theme(@Path("key") key: String): Call<ResultData<Theme>>

        @GET
        fun file(@Url url: String): Call<ResponseBody>
    }

    private val api get() = RequestManager.getInstance().create(CatalogApi::class.java)

    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun stop() {
        ContentServer.stop()
    }

    private fun keys(call: Call<ResultData<ThemeList>>) = call.execute().body()!!.data!!.themeList.map { it.key }

    /** Enqueues [call] and runs the main looper until its callback heard back; says what it heard. */
    private fun <T> await(call: Call<T>): List<String> {
        val heard = ArrayList<String>()
        call.enqueue(object : RequestManager.Callback<T>() {
            override fun onSuccess(response: Response<T>?, data: T?) { heard += "success" }
            override fun onServerError(response: Response<T>?, message: String?) { heard += "server error ${response?.code()}" }
            override fun onNoNetwork() { heard += "no network" }
        })
        val end = System.currentTimeMillis() + 5000
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return heard
    }

    @Test
    fun themeListIsFilteredByCategoryAndPaged() {
        val all = keys(RequestManager.getInstance().api().fetchThemeList(""))
        assertEquals(10, all.size)
        assertEquals(listOf("candy", "bunny", "peach"), keys(RequestManager.getInstance().api().fetchThemeList("cute")))
        assertEquals(all.subList(4, 8), keys(api.page("", 2, 4)))
        assertEquals(all.subList(8, 10), keys(api.page("", 3, 4)))
        assertEquals(listOf("peach"), keys(api.page("cute", 2, 2)))
    }

    @Test
    fun themeLookupServesItsFilesAndAnswers404ForUnknownOnes() {
        val theme = api.theme("mint").execute().body()!!.data!!
        assertEquals("Mint Breeze", theme.name)
        val download = api.file(theme.download_url).execute().body()!!
        val file = File(ContentServer.dataDir, "files/" + theme.download_url.substringAfterLast('/'))
        assertEquals(file.length(), download.contentLength())
        assertEquals(file.readBytes().toList(), download.bytes().toList())

        assertEquals(listOf("server error 404"), await(api.theme("no_such_theme")))
        assertEquals(404, api.file(ContentServer.baseUrl + "files/no_such_file").execute().code())
    }

    @Test
    fun callbacksTellSuccessFromNoNetwork() {
        assertEquals(listOf("success"), await(api.theme("sky")))
        ContentServer.stop()
        assertEquals(listOf("no network"), await(api.theme("sky")))
    }
}
