/*
 * Shows a wallpaper with a share button and a recommendation fragment, and the fragment closes the
 * page through RecommendHost. Sharing builds a bitmap, turns it into a uri and hands that to a
 * chooser. All of this runs in a coroutine tied to the page.
 */
package com.bralerix.ui.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.wallpaper.image
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bumptech.glide.Glide
import com.ikeyboard.theme.aesthetic.clouds.R
import gk.SaveBitmapCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qm.RecommendHost
import recommend.RecommendFragment
import te.WallpaperSetter

class WallpaperResultActivity : AppCompatActivity(), RecommendHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_result)
        val wallpaper = intent.getParcelableExtra<Wallpaper>(EXTRA_WALLPAPER)
        Glide.with(this).load(wallpaper?.image()).into(findViewById<ImageView>(R.id.ivWallpaper))
        // Without a wallpaper, the share button does nothing.
        findViewById<View>(R.id.tvShare).setOnClickListener { share(wallpaper ?: return@setOnClickListener) }
        // On re-creation the fragment manager restores the fragment, so it is added only the first
        // time.
        if (savedInstanceState == null) {
            val recommend = RecommendFragment().apply { arguments = bundleOf("key_page_name" to "wallpaper_result") }
            supportFragmentManager.beginTransaction().replace(R.id.recommendContainer, recommend).commit()
        }
    }

    override fun dismissRecommend() = finish()

    private fun share(wallpaper: Wallpaper) {
        // The lifecycleScope cancels this work if the page is destroyed first.
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // Any failure while building the bitmap gives null, which ends the share silently.
                runCatching { WallpaperSetter.bitmap(this@WallpaperResultActivity, wallpaper) }.getOrNull()
            } ?: return@launch
            // A null result likewise ends the share.
            val uri = withContext(Dispatchers.IO, SaveBitmapCoroutine(this@WallpaperResultActivity, bitmap)) ?: return@launch
            // The read grant lets the chosen app open the uri.
            val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(send, getString(R.string.wallpaper_share)))
        }
    }

    companion object {
        private const val EXTRA_WALLPAPER = "extra_wallpaper"

        fun start(activity: Activity, wallpaper: Wallpaper?) {
            activity.startActivity(Intent(activity, WallpaperResultActivity::class.java).putExtra(EXTRA_WALLPAPER, wallpaper))
        }
    }
}
