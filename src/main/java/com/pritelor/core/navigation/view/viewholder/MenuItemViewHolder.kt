/*
 * A side-menu row. Subclasses bind a menu item to the row's views and release what they hold in
 * recycle.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun recycle() {}
}
