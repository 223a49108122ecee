/*
 * A theme editor screen: a preview keyboard above three tabs, two of them fragment pages
 * (background and buttons) and the third an effects panel. All edits land in the single
 * CustomTheme2 held in theme. The fragments call onBackgroundChosen and onButtonChosen, the colour
 * group and effect callbacks change text colour, blur and opacity, and each change redraws the
 * preview. The original background bitmap is kept apart so that adjusted() can rebuild the
 * blurred, faded version from it after every change. save snapshots the theme through ThemeStorage
 * and opens the next page; a local broadcast received by finishReceiver closes this screen.
 */
package com.quaberia.diy.theme.create

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.diy.resource.OnDiyResChangedListener
import app.theme.holder.ColorGroupViewHolder
import base.BindingActivity
import cache.ThemeStorage
import com.bralerix.model.CustomTheme2
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.themecreator.model.ButtonItem
import com.google.android.material.tabs.TabLayout
import com.ikeyboard.theme.aesthetic.clouds.R
import com.quaberia.diy.theme.complete.DiyCustomThemeFragment
import com.quaberia.diy.theme.complete.DiyPartSaveActivity
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.receiver.DiyFinishReceiver
import com.quaberia.diy.theme.res.bg.DiyBackgroundFragment
import creator.ThemeDownloadManager
import customtheme.ui.OpacitySeekBarController
import customtheme.ui.PreviewHolder
import databinding.ActivityCreateThemeBinding
import network.NetworkUtil

/** Save goes to the part-save page, or with locked parts to the complete page. */
class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>(),
    PreviewHolder.ThemeEffectListener, OnDiyResChangedListener {

    companion object {
        /**
         * When a track spec is given, it rides on the intent, and save reads it back from there.
         */
        fun createIntent(context: Context, trackSpec: TrackSpec?, isNew: Boolean): Intent =
            Intent(context, CreateThemeActivity::class.java).also { intent ->
                trackSpec?.let { NetworkUtil.putTrackSpec(intent, it) }
            }
    }

    /**
     * The one theme that every callback edits in place; save copies it rather than handing it out.
     */
    val theme = CustomTheme2()
    /**
     * The unadjusted background; it is null until one is chosen, and until then adjusted() returns
     * null too.
     */
    private var image: Bitmap? = null
    private lateinit var previewHolder: PreviewHolder
    private lateinit var opacityController: OpacitySeekBarController

    private val finishReceiver = object : DiyFinishReceiver() {
        override fun onFinishEvent() = finish()
    }

    override fun inflateBinding() = ActivityCreateThemeBinding.inflate(layoutInflater)

    override fun initViews() {
        // The preview holder must exist first, since the effects, the colour group and the
        // keyboard calls below all go through it.
        previewHolder = PreviewHolder(binding.preview.root as ViewGroup, binding.fabKeyboardPreviewSwitch, this) {}
        previewHolder.touchLight.hide()
        opacityController = previewHolder.attachEffects(binding.root)
        // A text colour click updates both the theme and the preview.
        ColorGroupViewHolder(binding.colorGroup, "text").colorAdapter.onColorClick = {
            theme.textColor = it
            previewHolder.keyboard.setKbTextColor(theme)
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { save() }
        // There are three tabs but only two pages: tab index 2 equals PAGES.size, which showPage
        // treats as the effects panel.
        listOf(R.string.diy_tab_background, R.string.diy_tab_button, R.string.diy_tab_effect).forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it))
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // After recreation, the fragment manager restores both pages, so they are added only when
        // the background tag is absent. commitNow lets showPage find them at once.
        if (supportFragmentManager.findFragmentByTag(PAGES[0]) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, DiyBackgroundFragment(), PAGES[0])
                .add(R.id.fragmentContainer, DiyCustomThemeFragment(), PAGES[1])
                .commitNow()
        }
        // Shows the background page at start, since the tab listener was attached only after the
        // tabs were added.
        showPage(0)
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, IntentFilter("action_finish_diy_event"))
        // The preview starts from the theme's current text colour and key border.
        previewHolder.keyboard.setKbTextColor(theme)
        previewHolder.keyboard.setKeyBorderStyle(theme)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    private fun showPage(position: Int) {
        // Shows the page at position and hides the others; a page not found by its tag is skipped.
        // Position 2 hides both pages and the container and shows the effects panel instead.
        val transaction = supportFragmentManager.beginTransaction()
        PAGES.forEachIndexed { i, tag ->
            val page = supportFragmentManager.findFragmentByTag(tag) ?: return@forEachIndexed
            if (i == position) transaction.show(page) else transaction.hide(page)
        }
        transaction.commitNow()
        binding.fragmentContainer.isVisible = position < PAGES.size
        binding.effects.isVisible = position == PAGES.size
    }

    fun onBackgroundChosen(bitmap: Bitmap, locked: Boolean) {
        image = bitmap
        // Locking is tracked per part: the background is "0" here, and the button is "1" in
        // onButtonChosen.
        setLocked("0", locked)
        opacityController.applyColorTint()
        previewHolder.keyboard.setKbBackground(adjusted())
    }

    fun onButtonChosen(item: ButtonItem) {
        theme.buttonStyle = item.id
        // buttonPath is null when ThemeDownloadManager has no key image for the item.
        theme.buttonPath = ThemeDownloadManager.getInstance().keyImage(item)?.path
        setLocked("1", item.locked)
        previewHolder.keyboard.setKeyBorderStyle(theme)
    }

    private fun setLocked(type: String, locked: Boolean) {
        // lockedTypes is replaced, not changed in place, so snapshots copied by save keep their
        // own set. Adding a type that is present, or removing one that is absent, changes nothing.
        theme.lockedTypes = if (locked) theme.lockedTypes + type else theme.lockedTypes - type
    }

    override fun onBlurChanged(level: Float, isFinal: Boolean) {
        theme.blur = level
        previewHolder.keyboard.setKbBackground(adjusted())
    }

    override fun onOpacityChanged(opacity: Int) {
        theme.opacity = opacity
        previewHolder.keyboard.setKbBackground(adjusted())
    }

    override fun hideKeyboard() = previewHolder.setKeyboardShown(false)

    override fun onScrollIdle() = binding.fabKeyboardPreviewSwitch.show()

    override fun onScrollDown() = binding.fabKeyboardPreviewSwitch.hide()

    /**
     * Blurs by scaling down by the blur factor and back up, then fades by drawing with alpha set
     * to opacity. A 1080x720 picture at blur 4 passes through 270x180, and no side drops below 1
     * pixel. A blur of 1 or less skips the blur. An opacity of 255 or more returns the blurred
     * bitmap as it is, which may be the source itself.
     */
    private fun adjusted(): Bitmap? {
        val source = image ?: return null
        val w = source.width
        val h = source.height
        val blurred = if (theme.blur <= 1f) source else Bitmap.createScaledBitmap(
            Bitmap.createScaledBitmap(source, maxOf(1, (w / theme.blur).toInt()), maxOf(1, (h / theme.blur).toInt()), true),
            w, h, true
        )
        if (theme.opacity >= 255) return blurred
        // Paint alpha runs from 0 to 255, so opacity 128 draws the picture about half transparent
        // onto a fresh transparent bitmap.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawBitmap(blurred, 0f, 0f, Paint().apply { alpha = theme.opacity })
        }
    }

    private fun save() {
        // The copy gets the save time, which DiyThemeSaver later uses in the file name.
        val custom = theme.copy(timeStamp = System.currentTimeMillis())
        val track = NetworkUtil.getTrackSpec(intent)
        // Keeps both the original and the adjusted bitmap, so the save pages can use either.
        val diy = DiyCompleteTheme(custom, track, image, adjusted())
        if (custom.lockedTypes.isEmpty()) {
            // Without locked parts, every part is usable: "0,1" with a background image, "1"
            // without.
            val parts = listOfNotNull("0".takeIf { image != null }, "1")
            ThemeStorage.put("key_save_part", diy.copy(unlockedTypes = parts.joinToString(",")))
            startActivity(Intent(this, DiyPartSaveActivity::class.java))
        } else {
            ThemeStorage.put("key_custom_theme", diy)
            startActivity(Intent(this, DiyThemeCompleteActivity::class.java))
        }
    }
}

/**
 * Fragment tags in tab order; an index past the end means the effects panel.
 */
private val PAGES = listOf("background", "button")
