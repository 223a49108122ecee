/*
 * The background page of CreateThemeActivity. Its list holds a custom section (gallery, camera,
 * current keyboard background) and an online section fetched by load. Online pictures download
 * into the cache once and are reused after that. Every choice is decoded to a bitmap and handed
 * through choose to the activity, together with its locked flag. selectedUrl names the chosen
 * online picture; it survives recreation in the saved state and marks that item after each reload,
 * and any non-online choice clears it.
 */
package com.quaberia.diy.theme.res.bg

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.GridLayoutManager
import app.diy.background.DiyBackgroundAdapter
import app.diy.resource.BaseResourceFragment
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingItem
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.create.CreateThemeActivity
import com.quaberia.diy.theme.create.DiyApi
import com.quaberia.diy.theme.create.fetch
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import download.DownloadTask
import download.Downloader
import theme.ThemeApplier
import java.io.File

class DiyBackgroundFragment : BaseResourceFragment() {
    private lateinit var adapter: DiyBackgroundAdapter
    private var selectedUrl: String? = null

    /**
     * Both launchers are registered while the fragment is constructed, as the Activity Result API
     * requires before it starts. A cancelled pick gives a null URI and is ignored; a stream that
     * fails to decode gives a null bitmap, which choose drops.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { requireContext().contentResolver.openInputStream(it)?.use { s -> choose(BitmapFactory.decodeStream(s), false) } }
    }
    /**
     * Returns a small preview bitmap, or null when cancelled.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { choose(it, false) }

    override fun loadData(savedInstanceState: Bundle?) {
        // Restored before load so that the fetched list can mark the selected item.
        selectedUrl = savedInstanceState?.getString(KEY_SELECTED)
        adapter = DiyBackgroundAdapter(requireContext())
        adapter.onItemClick = ::onItemClick
        initRecyclerList { it.adapter = adapter }
        setRetryAction { load() }
        load()
    }

    override fun saveState(outState: Bundle?) {
        outState?.putString(KEY_SELECTED, selectedUrl)
    }

    override fun configureLayoutManager(layoutManager: GridLayoutManager) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Titles and the loading row span the whole row; every other item takes one cell.
            override fun getSpanSize(position: Int) = adapter.items[position].let { if (it is BackgroundTitle || it is LoadingItem) spanCount else 1 }
        }
    }

    private fun load() {
        binding.statusPage.setErrorVisible(false)
        // The fixed rows and a LoadingItem placeholder go in first; the reply then swaps the
        // placeholder for the online items.
        adapter.items.clear()
        adapter.items += listOf(
            BackgroundTitle(getString(R.string.diy_bg_custom)), BackgroundActionItem(0), BackgroundActionItem(1),
            BackgroundCurrentThemeItem(), BackgroundTitle(getString(R.string.diy_bg_online)), LoadingItem()
        )
        adapter.notifyDataSetChanged()
        DiyApi.api.backgrounds().fetch { data ->
            if (_binding == null) return@fetch
            val list = data?.backgrounds
            // Only the item whose resource URL matches selectedUrl is marked.
            list?.forEach { it.hasSelect = it.diyContent.resourceURL == selectedUrl }
            adapter.items.removeAll { it is LoadingItem }
            adapter.items += list.orEmpty()
            adapter.notifyDataSetChanged()
            // A failed fetch leaves the online section empty and shows the error, whose retry runs
            // load again.
            binding.statusPage.setErrorVisible(list == null)
        }
    }

    /**
     * Action type 0 opens the gallery and any other type opens the camera; a background item that
     * is still downloading is ignored.
     */
    private fun onItemClick(item: Item) {
        when (item) {
            is BackgroundActionItem -> if (item.type == 0) pickImage.launch("image/*") else takePhoto.launch(null)
            is BackgroundCurrentThemeItem -> {
                // The current keyboard background is drawn into a 360x240 bitmap. choose clears
                // the other marks first, and then this item is marked.
                choose(ThemeApplier.Holder.instance.getDrawable("keyboardBackground")?.toBitmap(360, 240), false)
                item.hasSelect = true
                adapter.notifyItemChanged(adapter.items.indexOf(item))
            }
            is DiyBackgroundItem -> if (!item.hasLoading) download(item)
        }
    }

    private fun download(item: DiyBackgroundItem) {
        // Items without a URL are ignored. The cache file is named by the item's key, so an
        // existing file is applied without downloading.
        val url = item.diyContent.resourceURL ?: return
        val file = File(File(requireContext().cacheDir, "diy_backgrounds"), item.key)
        if (file.isFile) return applied(item, file)
        // The loading mark is set before the download starts, so repeat clicks don't start a
        // second download.
        item.hasLoading = true
        adapter.notifyItemChanged(adapter.items.indexOf(item))
        val task = Downloader.Holder.INSTANCE.createTask(url, file.path)
        task.listener = object : DownloadTask.Listener {
            override fun onComplete(task: DownloadTask) = applied(item, file)

            override fun onFailed(task: DownloadTask) {
                item.hasLoading = false
                // The flag is reset even without a view; only the redraw needs the binding.
                if (_binding != null) adapter.notifyItemChanged(adapter.items.indexOf(item))
            }
        }
        Downloader.Holder.INSTANCE.enqueue(task)
    }

    private fun applied(item: DiyBackgroundItem, file: File) {
        // Results that arrive after the view is gone are dropped.
        if (_binding == null) return
        selectedUrl = item.diyContent.resourceURL
        adapter.applyDiyImage(file.path, url = selectedUrl.orEmpty())
        // keepMarks stops choose from clearing the selection just recorded; the item's locked flag
        // goes to the activity.
        choose(BitmapFactory.decodeFile(file.path), item.locked, keepMarks = true)
    }

    private fun choose(bitmap: Bitmap?, locked: Boolean, keepMarks: Boolean = false) {
        bitmap ?: return
        // Gallery, camera and current-theme choices clear the online selection and the adapter's
        // marks.
        if (!keepMarks) {
            selectedUrl = null
            adapter.applyDiyImage("", "")
        }
        (activity as? CreateThemeActivity)?.onBackgroundChosen(bitmap, locked)
    }

    private companion object {
        const val KEY_SELECTED = "selected_url"
    }
}
