/*
 * The plain side-menu row: icon and title; tapping it opens the entry.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.navigation.view.item.MenuItem
import com.xomodigital.azimov.R

/**
 * Open so BadgeMenuItemVH can extend it and reuse the icon and title views. Any layout it is built
 * with must contain both ids.
 */
open class StandardMenuItemVH(itemView: View) : MenuItemViewHolder(itemView) {

    companion object : MenuItemInflater {
        override fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder =
            StandardMenuItemVH(inflater.inflate(R.layout.row_menudrawer, parent, false))
    }

    private val ivIcon: ImageView = itemView.findViewById(R.id.menudrawer_tab_icon)
    private val tvTitle: TextView = itemView.findViewById(R.id.row_menudrawer_tab_name)

    /**
     * These overrides let the setTitle and setIcon extensions reach the views; the base versions
     * return null, which makes those extensions do nothing.
     */
    override fun getIvIcon(): ImageView? = ivIcon

    override fun getTvTitle(): TextView? = tvTitle

    override fun bind(menuItem: MenuItem, theme: DrawerMenuTheme) {
        // Only entries are bound; for any other item the row is left as it was.
        if (menuItem is DrawerMenuItem) {
            // The click listener is replaced on each bind, so a reused row opens the entry it now
            // shows.
            setOnClick(menuItem)
            setTitle(menuItem.title, theme)
            setIcon(menuItem.icon, theme.hideIcon)
        }
    }
}
