/*
 * The map screen at "/map?map_region_id=N": it reads the region from the event database and shows
 * the fragment the region's creator makes, or a note when no creator can show it. It also draws
 * the "map" section of details pages: the map of the object's venue, by its region's creator.
 */
package com.pritelor.screen.map

import android.database.Cursor
import androidx.fragment.app.Fragment
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailScreenComponent
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.DataObjectUtil
import com.xomodigital.azimov.model.MapRegion as AzimovMapRegion

class DefaultMapComponent : MapComponent {
    companion object {
        const val PATH = "/map"
        const val MAP_REGION_ID = "map_region_id"
        const val MAP_SECTION_STYLE = "map"
    }

    override val mapCreatorRegistry = MapCreatorRegistry()
    override val path: String = PATH
    override val menuItem: MenuItemInflater = StandardMenuItemVH
    override val fragment: Fragment get() = MapRegionFragment()

    override fun init() {
        Nav.regCustom(path, MapRegionFragment::class.java.name)
        val details = try {
            Product.getInstance().getScreenComponent(DetailScreenComponent::class.java)
        } catch (e: IllegalArgumentException) {
            null // no details pages in this app
        }
        details?.getDetailProviderFactory()?.set(MAP_SECTION_STYLE, ::createDetailsSection)
    }

    /**
     * The map section for [dataObject]'s venue, made by the creator of the venue's map region;
     * throws IllegalStateException when no registered creator shows that region.
     */
    fun createDetailsSection(sectionInfo: Cursor, view: DetailsView, dataObject: DataObject): DetailsSection {
        val venue = DataObjectUtil.getVenueFromObject(dataObject)
        val region = AzimovMapRegion.find(AzimovMapRegion.getMapRegionSerialFromVenueSerial(venue.serial))
        val creator = region?.let { mapCreatorRegistry.creatorFor(it) }
            ?: throw IllegalStateException("No map shows $dataObject")
        return creator.createDetailsSection(sectionInfo, view, dataObject)
    }
}
