/*
 * Static helpers, exposed to Java through @JvmStatic. They read display metrics from a given
 * context or from the system resources, and hand network checks, bar styling and activity launches
 * to other classes.
 */
package display

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes
import app.ui.style.StatusBarStyler
import com.gyf.immersionbar.ImmersionBar
import network.NetworkUtil

/** Sizes of the screen and its bars, dp to px, and the window setup the pages share. */
object DisplayUtils {

    /**
     * Adds 0.5 before truncating, which rounds to nearest: 10 dp at density 2.625 gives 26.25 +
     * 0.5 = 26.75, so 26 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Reads the system-wide configuration instead of a context. Every orientation other than
     * landscape, including undefined, counts as portrait.
     */
    @JvmStatic
    fun isPortrait(): Boolean = Resources.getSystem().configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun getNavBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // The platform dimen is looked up by name. When it is absent the id is 0, and the height
        // reported is 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)

    /** Starts [intent]; answers false when no app can take it. */
    @JvmStatic
    fun safeStartActivity(context: Context, intent: Intent): Boolean = try {
        // Only ActivityNotFoundException is caught; any other exception from startActivity reaches
        // the caller.
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Log.w("DisplayUtils", "no activity for $intent", e)
        false
    }

    @JvmStatic
    fun toast(context: Context, @StringRes resId: Int, duration: Int) = Toast.makeText(context, resId, duration).show()

    /** Applies the app's default status and navigation bars again. */
    @JvmStatic
    fun refresh(activity: Activity) = StatusBarStyler.applyDefaultStatusBar(activity)

    @JvmStatic
    fun updateStatusBar(activity: Activity) = StatusBarStyler.applyDefaultStatusBar(activity)

    /** Lets the content draw under a transparent status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        try {
            ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true, 0.2f).init()
        } catch (ignored: Exception) {
        }
    }
}
