/*
 * The inbox's side-menu row: a badge with the number of unread messages that the "inbox"
 * preferences hold ("unreadcount").
 */
package com.pritelor.core.navigation.view.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.MenuItem
import com.xomodigital.azimov.R

/**
 * Reuses the badge layout row_menudrawer_badge; only the source of the count differs from
 * BadgeMenuItemVH.
 */
class InboxMenuItemVH(itemView: View) : BadgeMenuItemVH(itemView) {

    companion object : MenuItemInflater {
        const val PREFS_NAME = "inbox"

        override fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder =
            InboxMenuItemVH(inflater.inflate(R.layout.row_menudrawer_badge, parent, false))
    }

    override fun getTAG(): String = "InboxMenuItemVH"

    override fun bind(menuItem: MenuItem, theme: DrawerMenuTheme) {
        // super.bind wires the click, title and icon first. The count is read again on every bind,
        // so a change to the stored count appears only when the row is bound again.
        super.bind(menuItem, theme)
        val prefs = itemView.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key gives 0, which hides the badge. onBadgeCount posts to itemView, so the
        // text updates after bind returns.
        onBadgeCount(prefs.getInt("unreadcount", 0))
    }
}
