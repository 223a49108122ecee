/*
 * A view binding for the splash layout. inflate hands the parent and the attach flag to
 * LayoutInflater and passes the result to bind, which looks up the app name, the progress bar and
 * the progress text by id. All three are non-null properties, so a layout missing one of those ids
 * fails when the binding is built, not later.
 */
package com.ikeyboard.theme.aesthetic.clouds.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.splash.GradientTextView
import com.ikeyboard.theme.aesthetic.clouds.R

class SplashFragmentBinding(
    private val rootView: View,
    val tvAppName: GradientTextView,
    val loadingPB: ProgressBar,
    val progressTV: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.splash_fragment, parent, attach))

        /**
         * findViewById takes each view's type from the constructor parameter it fills.
         */
        @JvmStatic
        fun bind(view: View) = SplashFragmentBinding(
            view, view.findViewById(R.id.tvAppName), view.findViewById(R.id.loadingPB), view.findViewById(R.id.progressTV)
        )
    }
}
