/*
 * A side-menu section header: its title in the theme's section colour.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.MenuItem
import com.xomodigital.azimov.R

class SectionMenuItemVH(itemView: View) : MenuItemViewHolder(itemView) {

    companion object : MenuItemInflater {
        override fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder =
            SectionMenuItemVH(inflater.inflate(R.layout.row_menudrawer_section, parent, false))
    }

    private val tvTitle: TextView = itemView.findViewById(R.id.row_menudrawer_section_title)

    override fun getTvTitle(): TextView? = tvTitle

    /**
     * Any MenuItem's title is shown, not only a section's; the pinned flag has no effect on the
     * row.
     */
    override fun bind(menuItem: MenuItem, theme: DrawerMenuTheme) {
        tvTitle.text = menuItem.title
        tvTitle.setTextColor(theme.sectionTextColor)
        // An empty title collapses the header with GONE. A non-empty one sets VISIBLE again, which
        // a reused holder needs if it was hidden for an earlier item.
        tvTitle.visibility = if (menuItem.title.isEmpty()) View.GONE else View.VISIBLE
    }
}
