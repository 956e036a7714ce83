/*
 * A venue of the event (a room, hall or booth): its row in the event database's venue table, its
 * categories and the event type that shares its name and place.
 */
package com.xomodigital.azimov.model

import com.xomodigital.azimov.util.SqlQuery

class Venue(serial: Long) : DataObject(TYPE, serial) {

    /** The subtitle, "" when the venue has none. */
    fun subtitle(): String = getString("subtitle") ?: ""

    fun picture_url(): String? = getString("picture_url")

    /** The serial of the venue's own category, 0 when it has none. */
    fun venueCategoryRef(): Long = getLong("venue_category_ref")

    /** The names of the venue's categories, comma separated, or null when it has none. */
    fun categoriesCSV(): String? = firstString(
        SqlQuery.Builder()
            .setTables("venue_category JOIN venue_venue_category_links ON venue_category.serial = venue_venue_category_links.venue_category")
            .setProjection(arrayOf("group_concat(venue_category.name, ', ')"))
            .appendWhere("venue_venue_category_links.venue = ?", serial)
            .build()
    )

    /** The serial of the event type (index) held at this venue, 0 when there is none. */
    fun relatedIndexSerial(): Long = firstString(
        SqlQuery.Builder().setTables("event_type").setProjection(arrayOf("serial"))
            .appendWhere("venue_ref = ?", serial).limit(1).build()
    )?.toLongOrNull() ?: 0L

    companion object {
        const val TYPE = "venue"

        /** The serial of the venue whose original serial is [originalSerial], or -1 when none is. */
        @JvmStatic
        fun getSerial_from_originalSerial(originalSerial: String?): Long = originalSerial?.let {
            firstString(
                SqlQuery.Builder().setTables(TYPE).setProjection(arrayOf("serial"))
                    .appendWhere("original_serial = ?", it).limit(1).build()
            )?.toLongOrNull()
        } ?: -1L

        internal fun firstString(query: SqlQuery): String? = Database.getDB()?.query(query)?.use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getString(0) else null
        }
    }
}
