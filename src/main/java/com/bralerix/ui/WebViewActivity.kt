/*
 * Shows the page at the intent's url extra in a WebView under the title extra. Without a url the
 * view stays blank.
 */
package com.bralerix.ui

import android.os.Bundle
import android.webkit.WebView

class WebViewActivity : SimplePageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setPage(intent.getStringExtra("title"), webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
