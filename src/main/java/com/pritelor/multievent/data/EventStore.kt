/*
 * Reads and writes the app database's events table: the whole list, one event by code, replacing
 * the list with a downloaded one (keeping when each event was last opened) and recording an open.
 * Private codes are stored as a JSON array.
 */
package com.pritelor.multievent.data

import android.content.ContentValues
import android.database.Cursor
import com.pritelor.multievent.data.AppDatabaseEventsTable.Columns
import java.util.Date
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.json.JSONArray

class EventStore(private val db: SQLiteDatabase) {

    private val table = AppDatabaseEventsTable.tableName

    fun getEvents(): List<EventDTO> =
        db.query(table, null, null, null, null, null, "${Columns.TITLE} COLLATE NOCASE").use { cursor ->
            generateSequence { if (cursor.moveToNext()) fromCursor(cursor) else null }.toList()
        }

    fun getEvent(id: String): EventDTO? =
        db.query(table, null, "${Columns.ID} = ?", arrayOf(id), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) fromCursor(cursor) else null
        }

    /** Makes [events] the list: rows of other codes go, each kept event keeps its access date. */
    fun replaceEvents(events: List<EventDTO>) {
        val accessDates = getEvents().associate { it.id to it.accessDate }
        db.beginTransaction()
        try {
            db.delete(table, null, null)
            events.forEach { event ->
                val values = toValues(event.copy(accessDate = event.accessDate ?: accessDates[event.id]))
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Records that the user opened the event [id] at [date]. */
    fun setAccessDate(id: String, date: Date) {
        db.update(table, ContentValues().apply { put(Columns.ACCESS_DATE, date.time) }, "${Columns.ID} = ?", arrayOf(id))
    }

    private fun toValues(event: EventDTO) = ContentValues().apply {
        put(Columns.ID, event.id)
        put(Columns.TITLE, event.title)
        put(Columns.CITY, event.city)
        put(Columns.START_DATE, event.startDate?.time)
        put(Columns.END_DATE, event.endDate?.time)
        put(Columns.IS_ACTIVE, if (event.isActive) 1 else 0)
        put(Columns.EXTRA, event.extra)
        put(Columns.ACCESS_DATE, event.accessDate?.time)
        put(Columns.PRIVATE_CODE, event.privateCode)
        put(Columns.PRIVATE_CODES, JSONArray(event.privateCodes).toString())
        put(Columns.MIN_APP_VERSION, event.minAppVersion)
    }

    private fun fromCursor(cursor: Cursor): EventDTO {
        fun string(column: String) = cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }?.let { cursor.getString(it) }
        fun date(column: String) = cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }?.let { Date(cursor.getLong(it)) }
        val codes = string(Columns.PRIVATE_CODES)?.let { text ->
            runCatching { JSONArray(text).let { array -> List(array.length()) { array.getString(it) } } }.getOrNull()
        } ?: emptyList()
        return EventDTO(
            id = string(Columns.ID)!!,
            title = string(Columns.TITLE),
            city = string(Columns.CITY),
            startDate = date(Columns.START_DATE),
            endDate = date(Columns.END_DATE),
            isActive = string(Columns.IS_ACTIVE) != "0",
            extra = string(Columns.EXTRA),
            accessDate = date(Columns.ACCESS_DATE),
            privateCode = string(Columns.PRIVATE_CODE),
            privateCodes = codes,
            minAppVersion = string(Columns.MIN_APP_VERSION)
        )
    }
}
