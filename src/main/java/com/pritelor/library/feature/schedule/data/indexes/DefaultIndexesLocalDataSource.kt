/*
 * Reads the event types (indexes) the attendee wrote a note on from each database the source emits (a closed database or a failed read gives none).
 */
package com.pritelor.library.feature.schedule.data.indexes

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.util.generateSequence
import com.pritelor.library.feature.schedule.util.getOptionalString
import com.xomodigital.azimov.model.userData.NoteFavorites
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import net.zetetic.database.sqlcipher.SQLiteDatabase

open class DefaultIndexesLocalDataSource(protected val database: Observable<SQLiteDatabase>) {
    open fun getWithNotes(): Observable<List<NamedObject>> = database.map { db ->
        val serials = NoteFavorites.getActiveNotesSerialCSV("event_type")
        if (serials.isEmpty()) emptyList() else read(db, "SELECT serial, name, NULL, NULL FROM event_type WHERE serial IN ($serials) ORDER BY name")
    }

    protected fun read(database: SQLiteDatabase, sql: String): List<NamedObject> =
        if (!database.isOpen) emptyList() else try {
            database.rawQuery(sql, null).use { cursor ->
                cursor.generateSequence().map {
                    NamedObject(it.getString(0), it.getOptionalString(1), it.getOptionalString(2), it.getOptionalString(3))
                }.toList()
            }
        } catch (e: Exception) {
            Log.e("NotedObjects", e.message, e)
            emptyList()
        }
}
