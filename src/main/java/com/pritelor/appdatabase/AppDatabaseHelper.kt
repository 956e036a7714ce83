/*
 * Opens the app's encrypted SQLCipher database, creating the events table on first use and adding
 * columns during schema upgrades. The migration hook is passed to the base helper and kept, so
 * getEncryptedWritableDatabase can hand a failed open to it and retry through its callback.
 */
package com.pritelor.appdatabase

import android.content.Context
import android.database.sqlite.SQLiteException
import com.pritelor.database.sqlcipher.SqlCipherMigrationHook
import com.pritelor.multievent.data.AppDatabaseEventsTable
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteOpenHelper

internal open class AppDatabaseHelper(
    context: Context,
    password: String,
    private val databaseHook: SqlCipherMigrationHook = SqlCipherMigrationHook(context, APP_DB_NAME)
) : SQLiteOpenHelper(
    context,
    APP_DB_NAME,
    password,
    null,
    APP_DB_VERSION,
    0,
    null,
    databaseHook,
    false
) {
    companion object {
        private const val APP_DB_NAME = "app.db"
        /**
         * Raising this makes existing databases go through onUpgrade, so each new step belongs
         * there behind an oldVersion check.
         */
        private const val APP_DB_VERSION = 4
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(AppDatabaseEventsTable.createTableSql())
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        val addPrivateCode = "ALTER TABLE " + AppDatabaseEventsTable.tableName +
                " ADD COLUMN private_code TEXT"

        // Each step runs only when the stored version is below its number, so a version 1 database
        // gets all three columns in order, while a version 3 one gets only min_app_version.
        if (oldVersion < 2) db.execSQL(addPrivateCode)

        val addPrivateCodes = "ALTER TABLE " + AppDatabaseEventsTable.tableName +
                " ADD COLUMN private_codes TEXT"

        if (oldVersion < 3) db.execSQL(addPrivateCodes)

        val addMinAppVersion = "ALTER TABLE " + AppDatabaseEventsTable.tableName +
                " ADD COLUMN min_app_version TEXT"

        if (oldVersion < 4) db.execSQL(addMinAppVersion)
    }

    // Falls back to the migration hook when the database cannot be opened directly
    fun getEncryptedWritableDatabase(): SQLiteDatabase {
        return try {
            writableDatabase
        } catch (e: SQLiteException) {
            databaseHook.attemptMigration(e) { writableDatabase }
        }
    }
}
