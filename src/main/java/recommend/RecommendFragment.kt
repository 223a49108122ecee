/*
 * A fragment showing recommendation sections (stickers, themes, and two wallpaper grids), each a
 * grid RecyclerView fed by LiveData observers on `RecommendViewModel` and `MediaViewModel`.
 * `setupViews` wires section titles, tracking and dismissal, and `setupRecyclerViews` builds the
 * adapters and observers. The `rvTextArt` grid holds `wallpaperAdapter`, while the `rvWallpaper`
 * grid holds `textArtAdapter`. That second adapter is fed through `updateWallpapers`: view model
 * results replace its list, while media view model batches append to it. Scrolling the page or
 * tapping a "more" label asks the host activity to dismiss.
 */
package recommend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.aesthetic.clouds.R
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.WallpaperItem
import display.DisplayUtils as ScreenUtils
import eg.SpaceItemDecoration
import h.BaseBindingFragment
import qm.RecommendHost
import sm.StickerAdapter
import tm.WallpaperAdapter
import wallpaper.MediaViewModel
import um.ThemeAdapter
import wi.FragmentRecommendBinding

class RecommendFragment : BaseBindingFragment<FragmentRecommendBinding>() {

    /**
     * Both view models come from `viewModels()`, so they are scoped to this fragment.
     */
    val viewModel: RecommendViewModel by viewModels()
    val mediaViewModel: MediaViewModel by viewModels()

    private lateinit var themeAdapter: ThemeAdapter
    private lateinit var wallpaperAdapter: WallpaperAdapter
    /**
     * `updateWallpapers` uses safe calls, so it does nothing until this adapter is created in
     * `setupRecyclerViews`.
     */
    private var textArtAdapter: TextArtAdapter? = null

    private lateinit var stickerAdapter: StickerAdapter

    /**
     * This is set in `setupRecyclerViews` from a dimension and used as the sticker grid spacing.
     */
    private var indicatorMarginBottom: Int = 0

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecommendBinding {
        return FragmentRecommendBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // first: section id, second: section title
        viewModel.sectionTitle.observe(this) {
            // Ids other than 0, 6, 8 and 10 are ignored.
            when (it.first) {
                0 -> binding.tvWallpaper.text = it.second
                6 -> binding.tvTheme.text = it.second
                8 -> binding.tvTextArt.text = it.second
                10 -> binding.tvSticker.text = it.second
            }
        }

        // A missing argument gives an empty page name, which is set before `trackShow` runs.
        viewModel.pageName = arguments?.getString("key_page_name").orEmpty()
        viewModel.trackShow()

        // Any scroll change, however small, dismisses the host.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            dismissHost()
        })

        // Here these labels only dismiss the host.
        val moreLayouts = arrayOf(binding.tvStickerMore, binding.tvThemeMore, binding.tvTextArtMore)
        for (layout in moreLayouts) {
            layout.setOnClickListener {
                dismissHost()
            }
        }
    }

    override fun setupRecyclerViews() {
        indicatorMarginBottom = resources.getDimensionPixelSize(R.dimen.main_tab_indicator_margin_bottom)
        stickerAdapter = StickerAdapter(StickerClickHandler(this))
        // This is a vertical grid of two columns.
        GridLayoutManager(requireActivity(), 2).let { layoutManager ->
            binding.rvSticker.apply {
                this.layoutManager = layoutManager
                adapter = stickerAdapter
                setHasFixedSize(true)
                addItemDecoration(
                    SpaceItemDecoration(indicatorMarginBottom)
                )
            }
        }
        viewModel.stickers.observe(this) {
            stickerAdapter.setItems(it)
        }

        val context = requireContext()
        themeAdapter = ThemeAdapter(ThemeClickHandler(this, context))
        binding.rvTheme.apply {
            // This is a horizontal grid with two rows, scrolled sideways.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            adapter = themeAdapter
            setHasFixedSize(true)
            addItemDecoration(
                ItemSpacingDecoration(
                    ScreenUtils.dpToPx(context, 10f),
                    ScreenUtils.dpToPx(context, 4f)
                )
            )
            addOnScrollListener(ThemeScrollListener(binding.rvTheme, this@RecommendFragment))
        }
        viewModel.themeItems.observe(this) { themeAdapter.setItems(it) }

        wallpaperAdapter = WallpaperAdapter(WallpaperClickHandler(this, context))
        // It uses the same dimension as the sticker grid spacing.
        binding.rvTextArt.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = wallpaperAdapter
            addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.main_tab_indicator_margin_bottom)
                )
            )
        }
        viewModel.wallpaperResItems.observe(this) { wallpaperAdapter.setItems(it) }

        textArtAdapter = TextArtAdapter(this)
        // This grid has three spans, with span sizes decided by `SpanSizeLookup`.
        GridLayoutManager(requireActivity(), 3).let { layoutManager ->
            layoutManager.spanSizeLookup = SpanSizeLookup(this, layoutManager)
            binding.rvWallpaper.apply {
                this.layoutManager = layoutManager
                adapter = textArtAdapter
                setHasFixedSize(true)
            }
        }
        // View model results replace the list, while media wallpapers are appended.
        viewModel.textArtResults.observe(this) {
            updateWallpapers(it, false)
        }
        mediaViewModel.wallpapers.observe(this) {
            updateWallpapers(it, true)
        }
        mediaViewModel.textArts.observe(this) {
        }
    }

    // append: add to the current list instead of replacing it
    fun updateWallpapers(results: List<Item>, append: Boolean) {
        // Only `WallpaperItem` results are kept; for example, 5 results with 2 wallpapers give a
        // batch of 2.
        val wallpapers = mutableListOf<Item>()
        for (item in results) {
            if (item is WallpaperItem) {
                wallpapers.add(item)
            }
        }
        // In both branches an empty filtered batch leaves the adapter untouched, including any
        // trailing loading row.
        if (append) {
            textArtAdapter?.apply {
                // A batch replaces the trailing loading row, which is removed first.
                if (wallpapers.isNotEmpty() && items.lastOrNull() is LoadingViewItem) {
                    items.removeAt(items.lastIndex)
                    // After removal, `items.size` equals the removed row's old index, so that
                    // position is reported.
                    notifyItemRemoved(items.size)
                }
                // oldSize is read before adding, so the insert starts at the first new row. For
                // example, with 9 items and 3 new wallpapers, positions 9 to 12 are reported (the
                // new rows and the loading row).
                val oldSize = items.size
                if (wallpapers.isNotEmpty()) {
                    items.addAll(wallpapers)
                    items.add(LoadingViewItem(false))
                    // An empty list showed placeholder rows, which are all replaced.
                    if (oldSize == 0) notifyDataSetChanged() else notifyItemRangeInserted(oldSize, wallpapers.size + 1)
                }
            }

        } else {
            // Replacing clears every row, including a previous loading row, then adds a new hidden
            // loading row at the end.
            textArtAdapter?.apply {
                if (wallpapers.isNotEmpty()) {
                    items.clear()
                    items.addAll(wallpapers)
                    items.add(LoadingViewItem(false))
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the sticker value is null, the call is skipped; otherwise `toList` passes a copy.
        viewModel.resumeStickers((viewModel.stickerResItems.value ?: return).toList())
    }

    /**
     * The safe cast makes this a no-op when the activity is null or is not a `RecommendHost`.
     */
    private fun dismissHost() {
        (activity as? RecommendHost)?.dismissRecommend()
    }

    companion object
}
