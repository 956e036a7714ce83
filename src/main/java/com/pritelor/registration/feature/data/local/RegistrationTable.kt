/*
 * The user database table that keeps the attendee's registrations per event (pid is the event
 * code).
 */
package com.pritelor.registration.feature.data.local

import com.pritelor.database.Table

object RegistrationTable : Table {
    override val tableName = "Registrations"
    const val SESSION_ID = "session_id"
    const val PID = "pid"
    const val STATUS = "status"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName ($SESSION_ID TEXT NOT NULL, $PID TEXT NOT NULL DEFAULT '', " +
            "$STATUS TEXT NOT NULL, PRIMARY KEY ($SESSION_ID, $PID))"
}
