/*
 * A back button and a title built in code, with no layout file. The back button is a 48 dp square
 * and the title takes the remaining width. bindTheme resolves a package name to a theme's display
 * name through the registry.
 */
package tryout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import theme.ThemeApplier

class TryoutToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val back = ImageView(context)
    private val title = TextView(context)

    val themeName: String get() = title.text.toString()

    init {
        gravity = Gravity.CENTER_VERTICAL
        val size = (48 * resources.displayMetrics.density).toInt()
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        back.scaleType = ImageView.ScaleType.CENTER
        addView(back, LayoutParams(size, size))
        title.textSize = 18f
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setNavigationListener(onBack: () -> Unit) {
        back.setOnClickListener { onBack() }
    }

    fun bindTheme(packageName: String) {
        val registry = ThemeApplier.Holder.instance
        // Lookup order is installed, downloaded, user-made, then bundled. The first match wins,
        // and with no match the package name itself is shown.
        val theme = registry.findInstalledTheme(packageName) ?: registry.findDownloadedTheme(packageName)
            ?: registry.findCustomTheme(packageName) ?: registry.findBundledTheme(packageName)
        title.text = theme?.themeName ?: packageName
    }
}
