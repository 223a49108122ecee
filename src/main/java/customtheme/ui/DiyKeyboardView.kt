/*
 * Builds a fixed QWERTY preview keyboard in code and restyles it from a CustomTheme2. The
 * constructor lays out four rows of TextView and ImageView keys and files each key into lists by
 * role. The theme setters and PreviewHolder walk these lists to recolour text, tint icons and swap
 * key backgrounds. Each key's tag holds its layout weight, which is read once when its row is
 * added.
 */
package customtheme.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralerix.model.CustomTheme2
import com.ikeyboard.theme.aesthetic.clouds.R
import fn.ColorUtils

class DiyKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val primaryKeys = ArrayList<TextView>()
    val secondaryKeys = ArrayList<TextView>()
    val dimmedKeys = ArrayList<TextView>()
    val dimmedSecondaryKeys = ArrayList<TextView>()
    val iconKeys = ArrayList<ImageView>()
    val iconResIds = SparseIntArray()
    val keys = ArrayList<View>()
    val functionKeys = ArrayList<View>()
    val leftKeys = ArrayList<View>()
    val rightKeys = ArrayList<View>()
    val bottomKeys = ArrayList<View>()
    val space: TextView
    var pageType = 0
        private set
    /**
     * Applied to all four sides of every key.
     */
    private val margin = resources.getDimensionPixelSize(R.dimen.custom_keyboard_key_margin)

    init {
        orientation = VERTICAL
        // Starts with the plain background colour until a bitmap is set.
        setKbBackground(null)
        addRow("qwertyuiop".map { key(it.toString(), primaryKeys) })
        addRow("asdfghjkl".map { key(it.toString(), primaryKeys) })
        // Seven letter keys sit between two icon keys of weight 1.5 each.
        addRow(listOf(icon()) + "zxcvbnm".map { key(it.toString(), primaryKeys) } + icon())
        space = key("space", dimmedSecondaryKeys, 5f)
        // The bottom row's weights add up to 1.5 + 1 + 5 + 1 + 1.5 = 10, matching the ten unit
        // keys of the top row.
        bottomKeys += listOf(key("?123", dimmedKeys, 1.5f), key(",", secondaryKeys), space, key(".", secondaryKeys), icon())
        addRow(bottomKeys)
        // Together with functionKeys this covers every key exactly once, so setKeyBackground
        // touches each key only once. Space is the only member of dimmedSecondaryKeys.
        keys += primaryKeys + secondaryKeys + space
        functionKeys += iconKeys + dimmedKeys
        setDefaultButtonStyle(null)
    }

    private fun addRow(row: List<View>) {
        val line = LinearLayout(context)
        val height = resources.getDimensionPixelSize(R.dimen.diy_key_height)
        // The cast to Float requires every view to come from key() or icon(). A width of 0 lets
        // the weights alone divide the row.
        row.forEach { line.addView(it, LayoutParams(0, height, it.tag as Float).apply { setMargins(margin, margin, margin, margin) }) }
        // The first and last view of each row become the edge keys; in the bottom row these are
        // ?123 and the trailing icon.
        leftKeys += row.first()
        rightKeys += row.last()
        addView(line)
    }

    private fun key(label: String, group: MutableList<TextView>, weight: Float = 1f) = TextView(context).apply {
        text = label
        tag = weight
        gravity = Gravity.CENTER
        group += this
    }

    private fun icon() = ImageView(context).apply {
        // A generated id gives each icon its own entry in iconResIds, where setKbTextColor finds
        // the drawable to tint.
        id = View.generateViewId()
        tag = 1.5f
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.drawable.diy_icon)
        iconResIds.put(id, R.drawable.diy_icon)
        iconKeys += this
    }

    /**
     * Only records the value for callers to read back; the layout does not change.
     */
    fun setType(type: Int) {
        pageType = type
    }

    fun setKbBackground(bitmap: Bitmap?) {
        // A null bitmap falls back to the diy_keyboard_background colour.
        background = bitmap?.let { BitmapDrawable(resources, it) }
            ?: ColorDrawable(ContextCompat.getColor(context, R.color.diy_keyboard_background))
    }

    fun setKbTextColor(theme: CustomTheme2) {
        (primaryKeys + secondaryKeys + dimmedKeys + dimmedSecondaryKeys).forEach { it.setTextColor(theme.textColor) }
        // Each call tints from the stored resource id rather than the current bitmap, so repeated
        // theme changes always start from the original drawable.
        iconKeys.forEach { it.setImageBitmap(ColorUtils.tint(resources, iconResIds[it.id], theme.textColor)) }
    }

    fun setKeyBorderStyle(theme: CustomTheme2) {
        // Decoded once for all keys. A missing or unreadable file gives null and falls through to
        // the style checks.
        val image = theme.buttonPath?.let { BitmapFactory.decodeFile(it) }
        setKeyBackground {
            when {
                image != null -> BitmapDrawable(resources, image)
                // "flat" removes key backgrounds; any other style, including none, uses
                // diy_key_normal.
                theme.buttonStyle == "flat" -> null
                else -> ContextCompat.getDrawable(context, R.drawable.diy_key_normal)
            }
        }
    }

    /**
     * Resets every key to diy_key_normal, whatever theme is passed.
     */
    fun setDefaultButtonStyle(theme: CustomTheme2?) = setKeyBackground { ContextCompat.getDrawable(context, R.drawable.diy_key_normal) }

    /**
     * create runs once per key, so each key gets its own Drawable and no two keys share state or
     * bounds.
     */
    private fun setKeyBackground(create: () -> Drawable?) = (keys + functionKeys).forEach { it.background = create() }
}
