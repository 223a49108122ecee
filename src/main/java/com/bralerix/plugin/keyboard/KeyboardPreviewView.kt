/*
 * Holds which theme package the preview shows and whether it has been drawn. The set call switches
 * the package and clears the drawn mark, and applyKeyboard draws the background and sets the mark.
 * The onShown call draws if needed before starting the controller.
 */
package com.bralerix.plugin.keyboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import theme.ThemeApplier

/**
 * A picture of the keyboard in a theme's look (the keyboard itself is another program). [controller], where
 * one is set, plays the theme's moving parts while the preview is shown.
 */
class KeyboardPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var packageName = ""
        private set

    /** True once the keyboard has been drawn for [packageName]. */
    var isPrepared = false

    var controller: KeyboardPreviewController? = null

    /**
     * Clearing isPrepared makes the next onShown or controller start draw the preview again.
     */
    fun set(packageName: String) {
        this.packageName = packageName
        isPrepared = false
    }

    fun applyKeyboard() {
        background = ThemeApplier.Holder.instance.getDrawable("keyboardBackground")
        isPrepared = true
    }

    fun onShown() {
        if (!isPrepared) applyKeyboard()
        controller?.start()
    }

    fun onHidden() {
        controller?.stop()
    }
}
