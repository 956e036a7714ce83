/*
 * The app database's events table: one row per event the app can show (its code, title, place,
 * dates, whether it is active, its private codes, the oldest app version it supports, its extra
 * settings JSON and when the user last opened it).
 */
package com.pritelor.multievent.data

import com.pritelor.database.Table

object AppDatabaseEventsTable : Table {
    override val tableName = "events"

    object Columns {
        const val ID = "id"
        const val TITLE = "title"
        const val CITY = "city"
        const val START_DATE = "start_date"
        const val END_DATE = "end_date"
        const val IS_ACTIVE = "is_active"
        const val EXTRA = "extra"
        const val ACCESS_DATE = "access_date"
        const val PRIVATE_CODE = "private_code"
        const val PRIVATE_CODES = "private_codes"
        const val MIN_APP_VERSION = "min_app_version"
    }

    override fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS $tableName (" +
            "${Columns.ID} TEXT PRIMARY KEY NOT NULL, " +
            "${Columns.TITLE} TEXT, " +
            "${Columns.CITY} TEXT, " +
            "${Columns.START_DATE} INTEGER, " +
            "${Columns.END_DATE} INTEGER, " +
            "${Columns.IS_ACTIVE} INTEGER NOT NULL DEFAULT 1, " +
            "${Columns.EXTRA} TEXT, " +
            "${Columns.ACCESS_DATE} INTEGER, " +
            "${Columns.PRIVATE_CODE} TEXT, " +
            "${Columns.PRIVATE_CODES} TEXT, " +
            "${Columns.MIN_APP_VERSION} TEXT)"
}
