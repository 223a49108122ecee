/*
 * Checks that RequestManager's callback base class sends each request outcome to its own method. A
 * request that gets a 2xx answer goes to onSuccess. One that gets an error status goes to
 * onServerError, which carries the response. One that cannot connect goes to onNoNetwork. Each
 * request is made against the stub ContentServer, which is started and stopped around every test.
 */
package foundation

import android.os.Looper
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import testsupport.ContentServer

/** RequestManager's callback tells a success, a server error and a missing network apart. */
@RunWith(RobolectricTestRunner::class)
class RequestManagerTest {

    /**
     * A Retrofit interface declared only for the test and resolved against the base URL that
     * ContentServer.start set.
     */
    interface CatalogApi {
        @GET("api/themes/{key}")
        fun theme(@Path("key") key: String): Call<ResultData<Theme>>
    }

    /**
     * This is a getter, so each use creates the service again from RequestManager's current setup.
     */
    private val api get() = RequestManager.getInstance().create(CatalogApi::class.java)

    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun stop() {
        ContentServer.stop()
    }

    /**
     * Enqueues the call and records which callback fired. It then polls for up to 5 s, idling the
     * main looper each time so that callbacks posted there get to run. On a timeout it returns an
     * empty list, which makes the caller's assertion fail.
     */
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
    fun callbacksTellSuccessServerErrorAndNoNetwork() {
        assertEquals(listOf("success"), await(api.theme("sky")))
        // The stub data has no entry for this key, so the server answers 404, and the status
        // reaches the callback through the response.
        assertEquals(listOf("server error 404"), await(api.theme("no_such_theme")))
        // With the server stopped the connection is refused, which has to count as a missing
        // network and not as a server error.
        ContentServer.stop()
        assertEquals(listOf("no network"), await(api.theme("sky")))
    }
}
