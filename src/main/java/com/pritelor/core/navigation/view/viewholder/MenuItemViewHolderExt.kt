/*
 * What every side-menu row does with its entry: open it when tapped (sending the side-menu click
 * to analytics), show its title in the theme's colour, and show its icon unless the theme hides
 * icons.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.View
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.navigation.analytics.SideMenuNavigationClickTrackEvent
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.xomodigital.azimov.R

fun MenuItemViewHolder.setOnClick(menuItem: DrawerMenuItem) {
    itemView.setOnClickListener {
        Product().get<AnalyticsComponent>().analyticsTrackUseCase
            .track(SideMenuNavigationClickTrackEvent(menuItem))
        onMenuItemClick?.invoke(menuItem)
    }
}

fun MenuItemViewHolder.setTitle(title: String, theme: DrawerMenuTheme) {
    getTvTitle()?.apply {
        text = title
        setTextColor(theme.textColor)
    }
}

/** Shows the drawable named "menu_icon_<icon>" or, when there is none, the default menu icon. */
fun MenuItemViewHolder.setIcon(icon: String, hideIcon: Boolean) {
    val iconView = getIvIcon() ?: return
    if (hideIcon) {
        iconView.visibility = View.GONE
        return
    }
    val context = iconView.context
    val named = if (icon.isEmpty()) 0 else
        context.resources.getIdentifier("menu_icon_${icon.lowercase()}", "drawable", context.packageName)
    iconView.setImageResource(if (named != 0) named else R.drawable.menu_icon_default)
    iconView.visibility = View.VISIBLE
}
