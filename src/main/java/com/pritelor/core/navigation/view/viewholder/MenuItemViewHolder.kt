/*
 * A side-menu row. Subclasses bind a menu item to the row's views and release what they hold in
 * recycle; the menu sets onMenuItemClick to open what a tapped entry links to.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.navigation.view.item.MenuItem

abstract class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Called with the entry when its row is tapped (see [setOnClick]). */
    var onMenuItemClick: ((DrawerMenuItem) -> Unit)? = null

    abstract fun bind(menuItem: MenuItem, theme: DrawerMenuTheme)

    open fun getIvIcon(): ImageView? = null

    open fun getTvTitle(): TextView? = null

    open fun recycle() {}
}
