/*
 * A grid page of keyboard button styles inside CreateThemeActivity. load fetches the server list
 * and marks styles whose key image is already downloaded. It then rebuilds the adapter as a
 * default header, two built-in styles, then a custom header and the server styles. Choices flow
 * from the adapter to onButtonSelected and on to the activity. Download progress comes back
 * through onDownloadProgress, and failures go through saveError to SaveErrorObserver. The
 * adapter's selected id survives recreation through the saved state.
 */
package com.quaberia.diy.theme.complete

import adapter.CustomThemeAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.diy.resource.BaseResourceFragment
import com.bralerix.themecreator.model.ButtonItem
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.create.CreateThemeActivity
import com.quaberia.diy.theme.create.DiyApi
import com.quaberia.diy.theme.create.fetch
import creator.ThemeDownloadManager
import fragment.PermissionRequester
import ic.SaveErrorObserver

class DiyCustomThemeFragment : BaseResourceFragment(), PermissionRequester {
    override val spanCount = 4
    private lateinit var adapter: CustomThemeAdapter

    val saveError = MutableLiveData<Boolean>()

    override fun loadData(savedInstanceState: Bundle?) {
        adapter = CustomThemeAdapter(this)
        // A restored id wins; without saved state, the adapter keeps its own default.
        adapter.selectedId = savedInstanceState?.getString(KEY_SELECTED) ?: adapter.selectedId
        initRecyclerList { it.adapter = adapter }
        setRetryAction { load() }
        // The observer is tied to the view's lifecycle, so it stops with the view.
        saveError.observe(viewLifecycleOwner, Observer(SaveErrorObserver(this)))
        load()
    }

    override fun saveState(outState: Bundle?) {
        outState?.putString(KEY_SELECTED, adapter.selectedId)
    }

    override fun configureLayoutManager(layoutManager: GridLayoutManager) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // String entries are section headers and take all four columns; each style takes one
            // column.
            override fun getSpanSize(position: Int) = if (adapter.items[position] is String) spanCount else 1
        }
    }

    private fun load() {
        binding.statusPage.setErrorVisible(false)
        binding.statusPage.setLoadingVisible(true)
        // The callback checks _binding first, so a reply that arrives after the view is gone
        // touches nothing.
        DiyApi.api.buttons().fetch { data ->
            if (_binding == null) return@fetch
            val list = data?.buttons
            binding.statusPage.setLoadingVisible(false)
            // Only a failed fetch (null list) shows the error; an empty list just leaves out the
            // custom section.
            binding.statusPage.setErrorVisible(list == null)
            // Styles whose key image ThemeDownloadManager already has get status 2, the same
            // status as the built-in styles.
            list?.forEach { if (ThemeDownloadManager.getInstance().keyImage(it) != null) it.status = 2 }
            // The list is rebuilt from scratch on each load, so a retry doesn't duplicate entries.
            adapter.items.clear()
            adapter.items.addAll(listOf(getString(R.string.diy_button_default), ButtonItem("flat", status = 2), ButtonItem("normal", status = 2)))
            if (!list.isNullOrEmpty()) adapter.items.addAll(listOf(getString(R.string.diy_button_custom)) + list)
            adapter.notifyDataSetChanged()
        }
    }

    fun onButtonSelected(item: ButtonItem) {
        binding.errorText.text = null
        (activity as? CreateThemeActivity)?.onButtonChosen(item)
    }

    fun onDownloadProgress(progress: Int, item: ButtonItem) {
        val views = _binding ?: return
        // The overlay shows only for progress 0 to 99. At 100 it hides and the item is selected; a
        // negative value hides it and sets saveError.
        views.proDownload.root.isVisible = progress in 0..99
        views.proDownload.tvProgress.setText(R.string.diy_downloading_theme)
        if (progress == 100) adapter.onButtonSelected(item) else if (progress < 0) saveError.value = true
    }

    fun refreshState() = adapter.notifyDataSetChanged()

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 4 with the first permission granted resumes the adapter's pending
        // button; a denial does nothing here.
        if (requestCode == 4 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) adapter.pendingButtonHolder?.applyButton()
    }

    private companion object {
        const val KEY_SELECTED = "selected_button"
    }
}
