/*
 * A view binding whose root is the inflated TextView itself. inflate passes no parent, so the
 * layout's own layout params are dropped. bind throws ClassCastException when the view isn't a
 * TextView.
 */
package com.ikeyboard.theme.aesthetic.clouds.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.aesthetic.clouds.R

class LayoutTabTextViewBinding(val tvTabContent: TextView) : ViewBinding {
    override fun getRoot(): View = tvTabContent

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.layout_tab_text_view, null, false))

        @JvmStatic
        fun bind(view: View) = LayoutTabTextViewBinding(view as TextView)
    }
}
