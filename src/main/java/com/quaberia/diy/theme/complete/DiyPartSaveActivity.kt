/*
 * Previews a stored DIY keyboard theme on a keyboard view and lets the user save it through the
 * view model. loadTheme reads the theme stored under "key_save_part", collects its unlocked part
 * types and styles the preview. setupListeners wires the buttons and observes the view model's
 * LiveData to show progress, errors and the final result. onResume picks the key style from the
 * keyBorderUnlocked flag, which only loadTheme sets, and then loads ads. Leaving by any back path
 * sends a local finish broadcast once theme info exists.
 */
package com.quaberia.diy.theme.complete

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.bralerix.model.CustomTheme2
import com.bralerix.plugin.track.TrackSpec
import display.DisplayUtils
import app.ui.style.gone
import network.NetworkUtil
import network.combineWith
import fn.ColorUtils
import hc.ThemeUnlockStore
import ic.SaveButtonUpdater
import ic.ThemeViewModel
import jj.ThemeStorage
import mi.AdConfigManager
import mi.AdManager
import mi.AdSlotManager
import mi.ThemeAdManager
import mi.UnlockAdManager
import sf.ViewModelStoreOwnerProvider
import wi.ActivityDiyPartSaveBinding

class DiyPartSaveActivity : BindingActivity<ActivityDiyPartSaveBinding>() {
    private val viewModel: ThemeViewModel by viewModels { ViewModelStoreOwnerProvider.provideFactory(this) }
    private var diyTheme: DiyCompleteTheme? = null
    private var customTheme: CustomTheme2? = null
    /**
     * Set in loadTheme when type "1" is unlocked. onResume reads it to choose between the theme's
     * key border style and the default button style.
     */
    private var keyBorderUnlocked = false
    private val trackSpec = TrackSpec()
    /**
     * Filled from the comma-separated unlockedTypes string. loadTheme checks it for "0" (image),
     * "1" (key border), "2" (font) and "3" (colored font).
     */
    private val unlockedTypes: MutableSet<String> = hashSetOf()
    override fun inflateBinding(): ActivityDiyPartSaveBinding = ActivityDiyPartSaveBinding.inflate(layoutInflater)

    override fun setupListeners() {
        binding!!.ivBack.setOnClickListener(onClick)
        binding!!.btnBack.setOnClickListener(onClick)
        binding!!.btnSaveNow.setOnClickListener(onClick)
        binding!!.btnAction.setOnClickListener(onClick)

        // The overlay appears only while loading and before theme info exists, so a later load
        // does not cover the result view.
        viewModel.loading.observe(this) { loading ->
            if (loading == true && viewModel.themeInfo.value == null) {
                binding!!.progressBar.run {
                    root.visibility = View.VISIBLE
                    tvProgressText.text = getString(R.string.diy_save_theme_progress_text)
                }
            }
        }

        viewModel.saved.observe(this, Observer(SaveButtonUpdater(this)))

        // A false or null result is ignored, and so is a success that arrives before themeInfo has
        // a value.
        viewModel.saveResult.observe(this) { success ->
            if (success == true && viewModel.themeInfo.value != null) {
                showResult()
            }
        }

        // A null or empty message is skipped. Otherwise the overlay is hidden and a generic
        // failure toast is shown instead of the message text.
        viewModel.errorMessage.observe(this) { message ->
            if (message.isNullOrEmpty()) return@observe
            binding!!.progressBar.root.gone()
            DisplayUtils.toast(this, R.string.load_theme_failed, Toast.LENGTH_SHORT)
        }

        viewModel.themeInfo.observe(this) { }

        viewModel.downloadEvent.observe(this) { event ->
            if (event == null) return@observe
            binding!!.progressBar.run {
                root.visibility = View.VISIBLE
                tvProgressText.text = getString(R.string.diy_downloading_theme)
            }
        }

        // A system back press behaves like the two back buttons.
        onBackPressedDispatcher.addCallback {
            finishWithBroadcast(true)
        }
    }

    override fun loadTheme() {
        // If nothing is stored, both diyTheme and customTheme stay null. The preview styling is
        // then skipped, but ThemeUnlockStore.done still runs with an empty set.
        diyTheme = ThemeStorage.get<DiyCompleteTheme>("key_save_part")
        customTheme = diyTheme?.theme

        trackSpec.combineWith(diyTheme?.track)

        // For example, "0,2" adds "0" and "2", so the image counts as unlocked but the key border
        // does not.
        diyTheme?.unlockedTypes?.split(",")?.let {
            if (it.isNotEmpty()) {
                unlockedTypes.addAll(it)
            }
        }

        // The progress text is preset and the overlay starts hidden, so only the observers make it
        // visible.
        binding!!.progressBar.run {
            tvProgressText.text = getString(R.string.diy_save_theme_progress_text)
            root.gone()
        }

        if (customTheme != null) {
            val keyboardView = binding?.keyboardView
            if (keyboardView != null) {
                keyboardView.setType(1)

                val imageUnlocked = unlockedTypes.contains("0")
                keyBorderUnlocked = unlockedTypes.contains("1")
                val fontUnlocked = unlockedTypes.contains("2")
                val colorFontUnlocked = unlockedTypes.contains("3")

                // A locked image falls back to the default bitmap. An unlocked image prefers the
                // adjusted bitmap and uses the original only when no adjusted one exists.
                val kbBackground = when {
                    !imageUnlocked -> diyTheme?.defaultImageBitmap
                    diyTheme?.adjustImageBitmap != null -> diyTheme?.adjustImageBitmap
                    else -> diyTheme?.imageBitmap
                }

                keyboardView.setKbBackground(kbBackground)

                // Opaque white for the main keys and icons
                val primaryColor = ColorUtils.applyAlpha(255, Color.WHITE)
                keyboardView.primaryKeys.forEach {
                    it.setTextColor(primaryColor)
                }

                keyboardView.secondaryKeys.forEach {
                    it.setTextColor(primaryColor)
                }

                // Each icon is re-tinted from the resource id that iconResIds holds for the view's
                // id.
                keyboardView.iconKeys.forEach {
                    it.setImageBitmap(
                        ColorUtils.tint(
                            keyboardView.resources,
                            keyboardView.iconResIds[it.id],
                            primaryColor
                        )
                    )
                }

                // Translucent white for the dimmed keys
                val dimmedColor = ColorUtils.applyAlpha(102, Color.WHITE)
                keyboardView.dimmedKeys.forEach {
                    it.setTextColor(dimmedColor)
                }

                keyboardView.dimmedSecondaryKeys.forEach {
                    it.setTextColor(dimmedColor)
                }

                // The primary keys always get the default typeface here, whatever the font unlock
                // state is.
                Typeface.DEFAULT.let {
                    keyboardView.primaryKeys.forEach { textView ->
                        textView.typeface = it
                    }
                }
            }
        }

        // This runs whether or not a theme or keyboard view was found.
        ThemeUnlockStore.done(unlockedTypes)
    }

    /**
     * The broadcast goes out only when result is true and theme info exists. The activity finishes
     * in every case.
     */
    private fun finishWithBroadcast(result: Boolean) {
        if (result && viewModel.themeInfo.value != null) {
            val intent = Intent("action_finish_diy_event")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }
        finish()
    }

    /**
     * Swaps the progress overlay and action button for the back button group once saving succeeds.
     */
    private fun showResult() {
        DisplayUtils.updateStatusBar(this)
        binding?.run {
            progressBar.root.gone()
            btnAction.gone()
            llBackGroup.visibility = View.VISIBLE
        }
    }

    private val onClick = View.OnClickListener {
        when (it.id) {
            R.id.ivBack,
            R.id.btnBack, -> {
                finishWithBroadcast(true)
            }

            R.id.btnSaveNow -> {
                // Without a network, a toast is shown and no save starts. A null diyTheme also
                // ends the click silently.
                if (!NetworkUtil.isNetworkAvailable(applicationContext)) {
                    DisplayUtils.toast(it.context, R.string.msg_network_unavailable, Toast.LENGTH_SHORT)
                    return@OnClickListener
                }
                val theme = diyTheme ?: return@OnClickListener
                viewModel.saveDiyTheme(theme)
            }

            R.id.btnAction -> {
                // Unlike btnSaveNow, this path checks neither the network nor diyTheme.
                viewModel.saveTheme()
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // The border style applies only when customTheme is non-null. The default style receives
        // customTheme even when it is null.
        if (keyBorderUnlocked) {
            val keyboardView = binding!!.keyboardView
            customTheme?.let {
                keyboardView.setKeyBorderStyle(it)
            }
        } else {
            binding!!.keyboardView.setDefaultButtonStyle(customTheme)
        }

        // The banner and all ad managers load again on every resume.
        AdConfigManager.showBanner(binding!!.adContainer, this)
        AdConfigManager.load(this)
        AdManager.load(this)
        AdSlotManager.load(this)
        ThemeAdManager.load(this)
        UnlockAdManager.load(this)
    }

    companion object
}
