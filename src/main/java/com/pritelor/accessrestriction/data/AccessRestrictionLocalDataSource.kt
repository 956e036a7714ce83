/*
 * The event database's Allowed table: one row per restricted object (id as text, type "event",
 * allowed: the DataObjectStatus value). It reads the sessions with their access columns, the stored
 * verdicts, and writes and deletes verdicts; every call runs on the current event database and
 * does nothing (or finds nothing) while none is installed.
 */
package com.pritelor.accessrestriction.data

import android.content.ContentValues
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.xomodigital.azimov.pojo.EventWithRestriction
import net.zetetic.database.sqlcipher.SQLiteDatabase

open class AccessRestrictionLocalDataSource(
    private val database: () -> SQLiteDatabase? = {
        Product.getInstance().getAppComponent(DatabaseComponent::class.java)
            .scheduleDatabaseUseCase().currentDatabase()?.raw() as? SQLiteDatabase
    }
) {
    /** Creates the Allowed table unless sqlite_master lists it. */
    open suspend fun createAllowedTable() {
        val db = database() ?: return
        val exists = db.rawQuery(
            "SELECT ${SQLiteMasterTable.Columns.TBL_NAME} FROM ${SQLiteMasterTable.TABLE_NAME} " +
                "WHERE ${SQLiteMasterTable.Columns.TBL_NAME} = ?",
            arrayOf(TABLE)
        ).use { it.count > 0 }
        if (!exists) {
            db.execSQL(
                "CREATE TABLE $TABLE (id TEXT NOT NULL, type TEXT NOT NULL, allowed INTEGER NOT NULL, " +
                    "PRIMARY KEY (id, type))"
            )
        }
    }

    /** The stored verdicts of sessions, by serial. */
    open suspend fun fetchAccessRestrictions(): Map<Long, AccessRestriction> {
        val db = database() ?: return emptyMap()
        return db.rawQuery("SELECT id, allowed FROM $TABLE WHERE type = ?", arrayOf(TYPE)).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }
                .mapNotNull { row -> row.getString(0).toLongOrNull()?.let { AccessRestriction(it, row.getLong(1)) } }
                .associateBy { it.id }
        }
    }

    /** Every session with its access columns (a download without them restricts nothing). */
    open suspend fun fetchEvents(): ArrayList<EventWithRestriction> {
        val db = database() ?: return arrayListOf()
        return db.rawQuery("SELECT * FROM event", null).use { cursor ->
            val serial = cursor.getColumnIndexOrThrow("serial")
            val roles = cursor.getColumnIndex("access_roles")
            val hidden = cursor.getColumnIndex("access_hidden")
            generateSequence { if (cursor.moveToNext()) cursor else null }
                .map { row ->
                    EventWithRestriction(
                        row.getLong(serial),
                        row.takeIf { roles >= 0 }?.getString(roles)
                            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList(),
                        hidden >= 0 && row.getInt(hidden) == 1
                    )
                }
                .toCollection(ArrayList())
        }
    }

    /** Writes the verdicts of [events] in one transaction, then calls [onDone]. */
    open suspend fun replaceEvents(events: List<EventWithRestriction>, onDone: () -> Unit) {
        val db = database() ?: return
        db.beginTransaction()
        try {
            events.forEach { event ->
                val values = ContentValues().apply {
                    put("id", event.serial.toString())
                    put("type", TYPE)
                    put("allowed", event.accessColumnValue())
                }
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        onDone()
    }

    open suspend fun deleteEvents(serials: List<Long>) {
        val db = database() ?: return
        serials.forEach { db.delete(TABLE, "id = ? AND type = ?", arrayOf(it.toString(), TYPE)) }
    }

    companion object {
        const val TABLE = "Allowed"
        private const val TYPE = "event"
    }
}
