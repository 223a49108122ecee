/*
 * Hosts one wallpaper list fragment for the category passed in when the activity starts.
 */
package wallpaper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class WallpaperListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page is added only on first creation; after recreation the fragment manager restores
        // the existing page, so it is not rebuilt.
        if (savedInstanceState == null) {
            val page = WallpaperListFragment.newInstance(intent.getStringExtra(EXTRA_CATEGORY), null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commit()
        }
    }

    companion object {
        private const val EXTRA_CATEGORY = "extra_category"

        fun start(activity: Activity, category: String) {
            // The category travels as an intent extra and reaches the fragment with no search
            // query.
            activity.startActivity(Intent(activity, WallpaperListActivity::class.java).putExtra(EXTRA_CATEGORY, category))
        }
    }
}
