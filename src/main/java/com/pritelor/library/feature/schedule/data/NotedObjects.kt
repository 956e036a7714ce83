/*
 * Reads the objects of one type the attendee wrote a note on from an event or attendee database:
 * none when there is no such note, the database is closed or the read fails.
 */
package com.pritelor.library.feature.schedule.data

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.util.generateSequence
import com.pritelor.library.feature.schedule.util.getOptionalString
import com.xomodigital.azimov.model.userData.NoteFavorites
import com.xomodigital.azimov.util.Log
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * [select] builds the query from the noted serials (a CSV list); it selects serial, name, subtitle
 * and picture URL.
 */
internal fun readNotedObjects(
    database: SQLiteDatabase,
    objectType: String,
    select: (serials: String) -> String,
): List<NamedObject> {
    val serials = NoteFavorites.getActiveNotesSerialCSV(objectType)
    if (serials.isEmpty() || !database.isOpen) return emptyList()
    return try {
        database.rawQuery(select(serials), null).use { cursor ->
            cursor.generateSequence().map {
                NamedObject(it.getString(0), it.getOptionalString(1), it.getOptionalString(2), it.getOptionalString(3))
            }.toList()
        }
    } catch (e: Exception) {
        Log.e("NotedObjects", e.message, e)
        emptyList()
    }
}
