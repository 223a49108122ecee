/*
 * Shows a search box and, whenever the editor action fires with non-blank text, replaces the
 * searchResults container with a WallpaperListFragment built from the trimmed query and a null
 * first argument. A companion helper launches the screen from any activity.
 */
package wallpaper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.ikeyboard.theme.aesthetic.clouds.R

class WallpaperSearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_search)
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { view, _, _ ->
            val text = view.text.toString().trim()
            // Blank or whitespace-only input starts no search, so the previous results stay on
            // screen.
            if (text.isNotEmpty()) {
                val results = WallpaperListFragment.newInstance(null, text)
                supportFragmentManager.beginTransaction().replace(R.id.searchResults, results).commit()
            }
            // Returning true consumes every editor action, including ones that searched nothing.
            true
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WallpaperSearchActivity::class.java))
        }
    }
}
