/*
 * Each click passes the clicked view straight to onClick.
 */
package click

import android.view.View

/** A click listener made from a function. */
class LambdaClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = onClick.invoke(v)
}
