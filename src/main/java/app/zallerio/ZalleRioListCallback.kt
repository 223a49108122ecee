/*
 * Handles the result of the ZalleRio list request: on success it hands the returned list to the
 * presenter, and with no network it shows a toast.
 */
package app.zallerio

import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.zallerio.model.ZalleRioEntity
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import retrofit2.Response
import toast.ToastUtils

class ZalleRioListCallback(private val presenter: ZalleRioListHolder) : RequestManager.Callback<ResultData<ZalleRioEntity>>() {

    override fun onSuccess(response: Response<ResultData<ZalleRioEntity>>?, data: ResultData<ZalleRioEntity>?) {
        // A null result, inner data or list skips the presenter; toList passes a new List.
        data?.data?.list
            ?.toList()
            ?.let {
                try {
                    presenter.setZalleRioList(it)
                } catch (e: Exception) {
                }
            }
    }

    override fun onNoNetwork() {
        ToastUtils.showToast(R.string.no_network_connected_toast)
    }
}
