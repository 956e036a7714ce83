/*
 * The event's map regions (a floor plan or an indoor deep map, whose tiles URL describes its map
 * project) and the venues placed on them.
 */
package com.xomodigital.azimov.model

import android.database.Cursor
import android.database.MatrixCursor
import com.xomodigital.azimov.util.SqlQuery
import com.pritelor.map.MapRegion as ScreenMapRegion

object MapRegion {

    /** The region's row: serial, name, tiles_url and deep_map_centre_id (no row when unknown). */
    @JvmStatic
    fun getMapRegionCursor(id: Long): Cursor =
        Database.getDB()?.query(
            SqlQuery.Builder().setTables("map_region")
                .setProjection(arrayOf("serial", "name", "tiles_url", "deep_map_centre_id"))
                .appendWhere("serial = ?", id).build()
        ) ?: MatrixCursor(arrayOf("serial"))

    /** The serial of the region the venue is placed on, or 0 when it is on none. */
    @JvmStatic
    fun getMapRegionSerialFromVenueSerial(venueSerial: Long): Long = Venue.firstString(
        SqlQuery.Builder().setTables("venue_map_region_links").setProjection(arrayOf("map_region"))
            .appendWhere("venue = ?", venueSerial).limit(1).build()
    )?.toLongOrNull() ?: 0L

    /** The region with [serial] as the map screen sees it, or null when there is none. */
    @JvmStatic
    fun find(serial: Long): ScreenMapRegion? = getMapRegionCursor(serial).use { c ->
        if (!c.moveToFirst()) return null
        val tiles = c.getColumnIndex("tiles_url")
        ScreenMapRegion(serial, tiles >= 0 && !c.isNull(tiles) && c.getString(tiles).isNotEmpty())
    }
}
