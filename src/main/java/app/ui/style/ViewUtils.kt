/*
 * Visibility helpers with static names for Java and Kotlin extensions built on them. Every hiding
 * variant sets GONE, so a hidden view gives up its layout space.
 */
package app.ui.style

import android.app.Activity
import android.view.View

/** Show/hide helpers and the window setup of a page. */
object ViewUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View) = show(view)

    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun hide(view: View) = gone(view)

    /**
     * Hands window set-up to StatusBarStyler's default status bar.
     */
    @JvmStatic
    fun setupWindow(activity: Activity) = StatusBarStyler.applyDefaultStatusBar(activity)
}

fun View.show() = ViewUtils.show(this)

fun View.gone() = ViewUtils.gone(this)

fun View.hide() = ViewUtils.gone(this)
