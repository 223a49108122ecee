/*
 * Turns a list of theme categories into pager pages built by the factory; callers fill data and
 * notify the adapter themselves.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeCategory
import ui.keyboardhome.HomePageFactory

/** The keyboard tab's category pages. */
class HomePagerAdapter(fragment: Fragment, private val factory: HomePageFactory) : FragmentStateAdapter(fragment) {
    val data: MutableList<ThemeCategory> = ArrayList()

    /**
     * An index outside data gives an empty key instead of throwing.
     */
    fun getTabKey(position: Int): String = data.getOrNull(position)?.key.orEmpty()

    override fun getItemCount() = data.size

    override fun createFragment(position: Int) = factory.create(data[position])
}
