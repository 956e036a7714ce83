/*
 * A row of an MVI list: binds the item at its position.
 */
package com.pritelor.mvi.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MviListViewHolder<VM>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(item: VM)
}
