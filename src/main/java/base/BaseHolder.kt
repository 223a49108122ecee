package base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the list holders that look their views up themselves. */
abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
