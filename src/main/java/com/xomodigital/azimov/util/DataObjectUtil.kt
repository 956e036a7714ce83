/*
 * Finds the venue of a data object: a venue is its own venue; a session (event) is held at the
 * venue its venue column names; an index entry (event type) at its venue_ref.
 */
package com.xomodigital.azimov.util

import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Venue

object DataObjectUtil {
    private val venueColumns = mapOf("event" to "venue", "event_type" to "venue_ref")

    /** The venue of [dataObject]; one without a venue gives a venue with serial 0, which has no row. */
    @JvmStatic
    fun getVenueFromObject(dataObject: DataObject?): Venue {
        if (dataObject == null) return Venue(0)
        if (dataObject is Venue) return dataObject
        if (dataObject.type == Venue.TYPE) return Venue(dataObject.serial)
        val column = venueColumns[dataObject.type] ?: return Venue(0)
        val query = SqlQuery.Builder().setTables(dataObject.type).setProjection(arrayOf(column))
            .appendWhere("serial = ?", dataObject.serial).limit(1).build()
        val serial = com.xomodigital.azimov.model.Database.getDB()?.query(query)?.use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else 0L
        } ?: 0L
        return Venue(serial)
    }
}
