/*
 * Fetches partner entries from the server on the IO dispatcher and publishes the first one as live
 * data for the home page.
 */
package partner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.GET

class Creative(val src: String?)

/** A partner's entry on a home page: its picture is [creative]'s src. */
class Entry(val creative: Creative?)

class EntryList(val entries: List<Entry>?)

interface PartnerApi {
    @GET("api/partner_entries")
    fun entries(): Call<ResultData<EntryList>>
}

/** The partner entry from the content server; nothing is posted when there is none. */
class PartnerEntryViewModel : ViewModel() {
    private val entryData = MutableLiveData<Entry>()
    val entry: LiveData<Entry> = entryData

    fun loadEntries() {
        viewModelScope.launch {
            val first = withContext(Dispatchers.IO) {
                // An exception during the call becomes null, as do a missing body or missing
                // entries, so failures look like an empty list.
                runCatching {
                    RequestManager.getInstance().create(PartnerApi::class.java).entries().execute().body()?.data?.entries
                }.getOrNull()?.firstOrNull()
            }
            // The value is set back on viewModelScope's main dispatcher, and each loadEntries call
            // starts a fresh request.
            first?.let { entryData.value = it }
        }
    }
}
