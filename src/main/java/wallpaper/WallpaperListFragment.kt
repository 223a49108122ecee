/*
 * Shows the wallpapers of one category in a three-column grid, optionally narrowed to titles that
 * contain a query. The category and query come from the arguments that newInstance sets. The list
 * is fetched once per view, filtered and appended to the adapter. When nothing can be listed, a
 * toast is shown instead.
 */
package wallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.WallpaperManagerAdapter
import com.bralerix.data.model.wallpaper.WallpaperManagerItem
import com.ikeyboard.theme.aesthetic.clouds.R
import kotlinx.coroutines.launch

class WallpaperListFragment : Fragment() {
    private val adapter = WallpaperManagerAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@WallpaperListFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val category = requireArguments().getString(KEY_CATEGORY)
        val query = requireArguments().getString(KEY_QUERY)
        // The work is tied to the view lifecycle, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val found = request(WallpaperApi::class.java) { wallpapers(category, null) }?.list
                ?.filter { query == null || it.title.orEmpty().contains(query, true) }
            if (found.isNullOrEmpty()) {
                // Null means the request failed. An empty list means nothing matched, for example
                // a query that no title contains.
                Toast.makeText(view.context, if (found == null) R.string.wallpaper_load_failed else R.string.wallpaper_none_found, Toast.LENGTH_SHORT).show()
                return@launch
            }
            adapter.items.addAll(found.map(::WallpaperManagerItem))
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        private const val KEY_CATEGORY = "category"
        private const val KEY_QUERY = "query"

        fun newInstance(category: String?, query: String?) = WallpaperListFragment().apply {
            arguments = bundleOf(KEY_CATEGORY to category, KEY_QUERY to query)
        }
    }
}
