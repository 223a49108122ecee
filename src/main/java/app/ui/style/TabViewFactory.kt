/*
 * Builds the text views used as tab custom views and holds the text size and color pairs that
 * TabStyleListener applies, with the selected value first in each pair.
 */
package app.ui.style

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.ikeyboard.theme.aesthetic.clouds.R
import com.ikeyboard.theme.aesthetic.clouds.databinding.LayoutTabTextViewBinding
import core.AppContext

object TabViewFactory {

    /**
     * tab 文本选中与未选中时的字号
     */
    val tabTextSizes: Pair<Float, Float> = Pair(14f, 14f)

    /**
     * tab 文本选中与未选中时的颜色，首次使用时获取
     */
    val tabTextColors: Pair<Int, Int> by lazy {
        // Colors resolve once, on first access, from the application context, and are then reused.
        val context = AppContext.getInstance().context
        Pair(
            ContextCompat.getColor(context, R.color.tab_text_selected_color),
            ContextCompat.getColor(context, R.color.tab_text_normal_color)
        )
    }

    fun createTabView(context: Context, text: CharSequence): View {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent; the returned view is tvTabContent itself, so
        // findViewById(R.id.tv_tab_content) on it finds the view directly.
        val layoutTabTextViewBinding = LayoutTabTextViewBinding.inflate(layoutInflater)
        layoutTabTextViewBinding.tvTabContent.text = text
        return layoutTabTextViewBinding.tvTabContent
    }
}
