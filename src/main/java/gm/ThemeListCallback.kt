/*
 * Handles the theme-list response for ThemeGridFragment and checks first that the fragment is
 * still usable. A failed or empty response shows a message through showEmptyMessage. A good
 * response filters the list and replaces the adapter's items with SingleCategoryThemeThumb
 * entries. Themes matching the current package, or that ThemeApplier already has, are removed from
 * the response list itself.
 */
package gm

import android.text.TextUtils
import com.ikeyboard.theme.aesthetic.clouds.R
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb
import fn.StringUtils
import retrofit2.Response
import java.io.IOException
import core.AppContext
import themes.AppInitManager

class ThemeListCallback(private val fragment: ThemeGridFragment) : RequestManager.Callback<ResultData<ThemeList>>() {

    override fun onFailure(e: IOException) {
        if (fragment.activity == null || fragment.activity?.isFinishing == true || fragment.isDetached || !fragment.isAdded || fragment.context == null) {
            return
        }

        val string = fragment.getString(R.string.server_error_text)
        ThemeGridFragment.showEmptyMessage(fragment, string)
    }

    override fun onSuccess(response: Response<ResultData<ThemeList>>?, data: ResultData<ThemeList>?) {
        if (fragment.activity == null || fragment.activity?.isFinishing == true || fragment.isDetached || !fragment.isAdded) {
            return
        }

        // A missing body, missing data or missing theme list all end in the same empty-data
        // message.
        val resp = response?.body()
        if (resp == null) {
            val string = fragment.getString(R.string.empty_data)
            ThemeGridFragment.showEmptyMessage(fragment, string)
            return
        }
        val themes = resp.data
        if (themes == null) {
            val string = fragment.getString(R.string.empty_data)
            ThemeGridFragment.showEmptyMessage(fragment, string)
            return
        } else {
            val list = themes.themeList
            if (list == null) {
                val string = fragment.getString(R.string.empty_data)
                ThemeGridFragment.showEmptyMessage(fragment, string)
                return
            }

            if (fragment.isDetached || !fragment.isAdded) {
                return
            }
            fragment.emptyLayout?.setLoading(false)
            fragment.emptyLayout?.setEmpty(false)
            fragment.emptyLayout?.setError(false)
            // i only advances when a theme is kept, and each removal shrinks size, so the element
            // that shifts into slot i is checked next. Example: with A, B and C where B is
            // installed, A is kept at i=0 and B is removed at i=1. C then moves to index 1 and is
            // checked with size 2.
            var i = 0
            val dataList = ArrayList<SingleCategoryThemeThumb>()
            var size = list.size
            var theme: Theme
            var previewUrl: String
            while (i < size) {
                theme = list[i]
                // skip themes that are already present and drop them from the list
                if (StringUtils.isEqual(
                        AppContext.getInstance().currentPackage(),
                        theme.pkg_name
                    ) || AppInitManager.ThemeApplier.instance.hasTheme(theme.pkg_name)
                ) {
                    list.removeAt(i)
                    --size
                } else {
                    // The compressed preview is used when it is non-empty; otherwise the full
                    // preview is used.
                    previewUrl = theme.preview
                    if (!TextUtils.isEmpty(theme.previewCompress)) {
                        previewUrl = theme.previewCompress
                    }
                    // The last flag is true at even indices of the filtered list (0, 2, 4…), so it
                    // alternates from one kept entry to the next.
                    val data = SingleCategoryThemeThumb(
                        previewUrl,
                        "GET",
                        theme.pkg_name,
                        theme.download_url,
                        theme.key,
                        theme.name,
                        i % 2 == 0
                    )
                    dataList.add(data)
                    ++i
                }
            }

            val adapter = fragment.adapter
            if (adapter != null) {
                // The adapter list is replaced rather than appended to, so a reload never
                // duplicates entries.
                adapter.items.clear()
                adapter.items.addAll(dataList)
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Unlike onFailure and onSuccess, this path and onServerError do no activity check of their
     * own. They rely on the attachment check inside showEmptyMessage.
     */
    override fun onError(e: RequestManager.Error?, message: String) {
        ThemeGridFragment.showEmptyMessage(fragment, message)
    }

    override fun onServerError(response: Response<ResultData<ThemeList>>?, message: String?) {
        // The server's message is ignored here in favour of a fixed string.
        ThemeGridFragment.showEmptyMessage(fragment, "Server Error!")
    }
}
