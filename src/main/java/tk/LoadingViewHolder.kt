/*
 * A RecyclerView holder for a loading row that keeps its binding.
 */
package tk

import androidx.recyclerview.widget.RecyclerView
import wi.LoadingItemBinding

class LoadingViewHolder(val binding: LoadingItemBinding) : RecyclerView.ViewHolder(binding.root)
