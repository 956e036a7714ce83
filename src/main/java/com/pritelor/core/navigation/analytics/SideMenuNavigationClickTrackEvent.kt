/*
 * Builds the analytics event sent when a side-menu item is tapped, turning the item's link path,
 * title, query, options and id into event properties.
 */
package com.pritelor.core.navigation.analytics

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.core.navigation.view.item.DrawerMenuItem

class SideMenuNavigationClickTrackEvent(drawerMenuItem: DrawerMenuItem) : TrackEvent {

    override val name = "side_menu_navigation_click.v1"
    override val properties: Map<String, Any?> = run {
        val query = drawerMenuItem.query
        val optionsJson = drawerMenuItem.options
        // Empty options are reported as null rather than an empty map; otherwise each top-level
        // key maps to its raw value, e.g. {"a":1} gives a=1.
        val optionsMap = if (optionsJson.length() != 0) {
            optionsJson.keys().asSequence().associateWith { optionsJson[it] }
        } else {
            null
        }

        mapOf(
            "link" to drawerMenuItem.nav.path,
            "title" to drawerMenuItem.title,
            "params" to query.takeIf { !it.isNullOrEmpty() },
            "options" to optionsMap,
            "menuItemId" to drawerMenuItem.id
        )
    }

}
