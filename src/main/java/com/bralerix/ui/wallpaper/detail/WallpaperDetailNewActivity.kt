/*
 * Hosts the wallpaper preview fragment, which gets all of this activity's extras as its arguments.
 * Once finishWithResult is set, finishing reports RESULT_OK.
 */
package com.bralerix.ui.wallpaper.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.wallpaper.preview.WallpaperPreviewFragment
import com.bralerix.data.model.wallpaper.Wallpaper

class WallpaperDetailNewActivity : AppCompatActivity() {
    var finishWithResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on first creation, and after re-creation the restored fragment is kept.
        if (savedInstanceState == null) {
            val preview = WallpaperPreviewFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, preview).commit()
        }
    }

    override fun finish() {
        // Without the flag no result is set, so the caller gets RESULT_CANCELED.
        if (finishWithResult) setResult(RESULT_OK)
        super.finish()
    }

    companion object {
        fun start(context: Context, wallpaper: Wallpaper, pageName: String) {
            context.startActivity(
                Intent(context, WallpaperDetailNewActivity::class.java)
                    .putExtra("extra_preview_wallpaper", wallpaper)
                    .putExtra("page_name", pageName)
            )
        }
    }
}
