/*
 * The kinds of data objects of the event database by their short type (the table they live in),
 * with INVALID for an unknown one; getDataObjectFromSerial finds one object of the kind.
 */
package com.xomodigital.azimov.enums

import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Database
import com.xomodigital.azimov.util.SqlQuery

enum class DataObjectType(val shortType: String) {
    EVENT("event"),
    VENUE("venue"),
    INVALID("");

    /** The object of this kind with [serial], or null when the event database has none. */
    fun getDataObjectFromSerial(serial: String): DataObject? {
        val id = serial.toLongOrNull() ?: return null
        if (this == INVALID) return null
        val db = Database.getDB() ?: return null
        val query = SqlQuery.Builder().setTables(shortType).setProjection(arrayOf("serial"))
            .appendWhere("serial = ?", id).limit(1).build()
        return db.query(query).use { if (it.moveToFirst()) DataObject(shortType, id) else null }
    }

    companion object {
        @JvmStatic
        fun getFromShortType(type: String?): DataObjectType =
            values().firstOrNull { it != INVALID && it.shortType == type } ?: INVALID
    }
}
