/*
 * Keeps the registrations in the user database's Registrations table (per event code) and reads
 * sessions from the event database's event table.
 */
package com.pritelor.registration.feature.data.local

import android.content.ContentValues
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.registration.api.Registration
import com.pritelor.registration.api.RegistrationStatus
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Both sources are read with blockingFirst, so each call takes the database as it is at that
 * moment. Every public call switches to Dispatchers.IO for that blocking work.
 */
class UserDataRegistrationSource(
    private val usersSource: Observable<SQLiteDatabase>,
    private val schedulesSource: Observable<SQLiteDatabase>
) : LocalRegistrationSource {

    /**
     * The event code is read on every use, so each read and write targets the event that is
     * current at that moment.
     */
    private val eventCode: String
        get() = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode ?: ""

    override suspend fun getRegistrations(): List<Registration> = withContext(Dispatchers.IO) {
        // Statuses go through RegistrationStatus.from, so a stored value it doesn't know loads as
        // NotRegistered.
        usersSource.blockingFirst().rawQuery(
            "SELECT ${RegistrationTable.SESSION_ID}, ${RegistrationTable.STATUS} FROM ${RegistrationTable.tableName} WHERE ${RegistrationTable.PID} = ?",
            arrayOf(eventCode)
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) Registration(cursor.getString(0), RegistrationStatus.from(cursor.getString(1))) else null }.toList()
        }
    }

    override suspend fun replaceAll(registrations: List<Registration>) = withContext(Dispatchers.IO) {
        val db = usersSource.blockingFirst()
        // The delete and the inserts share one transaction. If any insert throws, endTransaction
        // runs without setTransactionSuccessful, and the event's old rows stay.
        db.beginTransaction()
        try {
            db.delete(RegistrationTable.tableName, "${RegistrationTable.PID} = ?", arrayOf(eventCode))
            registrations.forEach { insert(db, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override suspend fun save(registration: Registration) = withContext(Dispatchers.IO) {
        insert(usersSource.blockingFirst(), registration)
    }

    private fun insert(db: SQLiteDatabase, registration: Registration) {
        // The primary key is session and event, so saving a session again replaces its status
        // instead of adding a row.
        db.insertWithOnConflict(RegistrationTable.tableName, null, ContentValues().apply {
            put(RegistrationTable.SESSION_ID, registration.sessionId)
            put(RegistrationTable.PID, eventCode)
            put(RegistrationTable.STATUS, registration.status.value)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * getSessions matches original serials, the ids the registration service uses.
     * getSessionsBySerial matches the event database's own serials.
     */
    override suspend fun getSessions(sessionIds: Collection<String>) = sessions("original_serial", sessionIds)

    override suspend fun getSessionsBySerial(serials: Collection<String>) = sessions("serial", serials)

    private suspend fun sessions(column: String, values: Collection<String>): List<RegistrationSession> =
        withContext(Dispatchers.IO) {
            // With no ids, no query runs at all.
            if (values.isEmpty()) return@withContext emptyList()
            // One bound placeholder is used per value: three ids give IN (?,?,?).
            val placeholders = values.joinToString(",") { "?" }
            schedulesSource.blockingFirst().rawQuery(
                "SELECT original_serial, serial, name, time_start, time_stop FROM event WHERE $column IN ($placeholders)",
                values.toTypedArray()
            ).use { cursor ->
                generateSequence {
                    if (cursor.moveToNext()) {
                        // A row without original_serial takes its serial as the id. A missing name
                        // becomes empty text, while missing times stay null.
                        RegistrationSession(cursor.getString(0) ?: cursor.getString(1), cursor.getLong(1), cursor.getString(2) ?: "", cursor.getString(3), cursor.getString(4))
                    } else null
                }.toList()
            }
        }
}
