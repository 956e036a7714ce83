/*
 * Picks each side-menu row's view holder: a section gets a section header; an entry gets the row
 * of the screen registered for its link's path (ScreenComponent.menuItem, e.g. a badge row), or
 * the standard row when no screen answers that path.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.navigation.view.item.DrawerMenuSection
import com.pritelor.core.navigation.view.item.MenuItem

open class MenuItemViewHolderFactory {

    /** Inflaters in the order their view types were handed out; a view type is an index here. */
    private val inflaters = mutableListOf<MenuItemInflater>(SectionMenuItemVH, StandardMenuItemVH)

    open fun getViewType(menuItem: MenuItem): Int {
        val inflater = when (menuItem) {
            is DrawerMenuSection -> SectionMenuItemVH
            is DrawerMenuItem -> screenInflater(menuItem.nav.path) ?: StandardMenuItemVH
        }
        return inflaters.indexOf(inflater).takeIf { it >= 0 } ?: inflaters.size.also { inflaters.add(inflater) }
    }

    open fun create(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): MenuItemViewHolder =
        (inflaters.getOrNull(viewType) ?: StandardMenuItemVH).inflate(inflater, parent)

    private fun screenInflater(path: String): MenuItemInflater? =
        Product.getInstance().registeredScreenComponents.firstOrNull { it.path == path }?.menuItem
}
