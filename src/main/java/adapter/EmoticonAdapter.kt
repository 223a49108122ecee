/*
 * Shows each emoticon as a centered text cell built in code, with no layout inflation.
 */
package adapter

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EmoticonAdapter(private val activity: Activity, private val emoticons: ArrayList<Any>) :
    RecyclerView.Adapter<EmoticonAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(activity).apply {
        gravity = Gravity.CENTER
        setPadding(8, 24, 8, 24)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Entries are typed Any, so each one is shown through its toString().
        holder.text.text = emoticons[position].toString()
    }

    override fun getItemCount() = emoticons.size
}
