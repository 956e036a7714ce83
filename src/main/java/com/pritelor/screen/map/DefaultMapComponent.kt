/*
 * The map screen at "/map?map_region_id=N": it reads the region from the event database and shows
 * the fragment the region's creator makes, or a note when no creator can show it.
 */
package com.pritelor.screen.map

import androidx.fragment.app.Fragment
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.xomodigital.azimov.pojo.Nav

class DefaultMapComponent : MapComponent {
    companion object {
        const val PATH = "/map"
        const val MAP_REGION_ID = "map_region_id"
    }

    override val mapCreatorRegistry = MapCreatorRegistry()
    override val path: String = PATH
    override val menuItem: MenuItemInflater = StandardMenuItemVH
    override val fragment: Fragment get() = MapRegionFragment()

    override fun init() {
        Nav.regCustom(path, MapRegionFragment::class.java.name)
    }
}
