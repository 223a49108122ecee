/*
 * Attaches a SafeClickListener to views: the Java helper takes an explicit interval, and the
 * extension uses the listener's default.
 */
package app.config

import android.view.View
import common.SafeClickListener

object ViewClickUtils {
    @JvmStatic
    fun setOnClickListener(view: View, interval: Long, onClick: (View) -> Unit) {
        view.setOnClickListener(SafeClickListener(interval, onClick))
    }
}

fun View.setOnClick(onClick: (View) -> Unit) = setOnClickListener(SafeClickListener(onClick))
