/*
 * A row of the side menu: an entry that opens a screen (DrawerMenuItem) or a section header
 * (DrawerMenuSection).
 */
package com.pritelor.core.navigation.view.item

import com.xomodigital.azimov.pojo.Nav
import org.json.JSONObject

sealed class MenuItem {
    abstract val id: Int
    abstract val title: String
}

/**
 * An entry: [nav] is where it goes, [query] its link's query string, [options] its options JSON
 * (empty when it has none or they don't parse) and [index] its position across the menu.
 */
data class DrawerMenuItem(
    override val id: Int,
    override val title: String,
    val icon: String,
    val nav: Nav,
    val query: String?,
    val options: JSONObject,
    val index: Int
) : MenuItem()

data class DrawerMenuSection(
    override val id: Int,
    override val title: String,
    val pinned: Boolean
) : MenuItem()
