package com.pritelor.database.sqlcipher

import android.content.Context
import android.database.sqlite.SQLiteException
import java.io.File
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

internal class SqlCipherMigrationHook(
    context: Context,
    databaseName: String
) : SQLiteDatabaseHook {
    private var runMigration = false
    private val dbPathFile = File(context.getDatabasePath(databaseName).path)
    /**
     * Checked once, at construction, before any open attempt; later opens do not change it.
     */
    private val isPreExisting = dbPathFile.exists()

    override fun preKey(connection: SQLiteConnection) {
    }

    override fun postKey(connection: SQLiteConnection) {
        if (runMigration) {
            val res = connection.executeForString("PRAGMA cipher_migrate;", emptyArray(), null)
            // Any result other than "0" counts as failure and aborts this open with the code in
            // the message.
            if (res != "0") {
                throw SQLiteException("Cipher migration failed with the result code: $res")
            }
        }
    }

    /**
     * If the database already exists but is unable to be opened, we first try to migrate it and,
     * if that fails, delete the db and create it again.
     */
    fun attemptMigration(e: SQLiteException, getWritableDatabase: () -> SQLiteDatabase): SQLiteDatabase {
        // If the database is not pre-existing, there is no reason to try and migrate.
        if (!isPreExisting) {
            throw e
        }
        try {
            // Makes postKey run the cipher migration when the database is opened.
            runMigration = true
            // The database might be in SqlCipher 3 format and require migration to be opened properly.
            // Once this call is complete, the migration should be done.
            return getWritableDatabase()
        } catch (e: SQLiteException) {
            // Try to delete the current database if it exists and return a new database
            // otherwise throw exception
            if (dbPathFile.delete()) {
                // runMigration is still true here, so postKey also runs cipher_migrate on the
                // newly created database.
                return getWritableDatabase()
            } else {
                // Rethrows the second failure caught above, not the original e passed in.
                throw e
            }
        }
    }
}
