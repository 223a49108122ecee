/*
 * Gives subclasses a standard page: a titled toolbar whose navigation button finishes the
 * activity, and a content area for one view.
 */
package com.bralerix.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ikeyboard.theme.aesthetic.clouds.R

abstract class SimplePageActivity : BaseActivity() {
    fun setPage(title: CharSequence?, content: View) {
        setContentView(R.layout.simple_page)
        val toolbar = findViewById<Toolbar>(R.id.pageToolbar)
        toolbar.title = title
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<android.view.ViewGroup>(R.id.pageContent).addView(content)
    }

    fun textView(text: CharSequence) = android.widget.TextView(this).apply {
        this.text = text
        textSize = 16f
        // Converts 16 dp to pixels, giving 32 at density 2. There is no bottom padding.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, 0)
    }
}
