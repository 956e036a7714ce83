/*
 * Makes the side-menu row view holder for one kind of menu item.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

interface MenuItemInflater {
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder
}
