/*
 * Checks how AppData creates, upgrades and recovers the app.db events database. Creation yields
 * version 4 with a stored password. Upgrades from versions 1 to 3 add just the missing columns. A
 * path SQLite cannot open leads to a new database. columns() reopens the file with the platform
 * SQLite to read its version and the events table's column names.
 */
package com.pritelor.appdatabase

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.pritelor.core.encryption.SecureStorage
import com.pritelor.core.model.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppDataTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val product get() = Product.getInstance()
    private val path get() = context.getDatabasePath("app.db")

    private fun columns(): Pair<Int, Set<String>> = SQLiteDatabase.openDatabase(path.path, null, 0).use { db ->
        db.version to db.rawQuery("PRAGMA table_info(events)", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(1) else null }.toSet()
        }
    }

    @Test
    fun createsVersion4EventsTableWithAPasswordMadeOnce() {
        val appData = product.getAppComponent(AppData::class.java)
        assertEquals(emptyList<Any>(), appData.getEventStore().getEvents())
        val (version, names) = columns()
        assertEquals(4, version)
        assertTrue(names.containsAll(listOf("id", "extra", "private_code", "private_codes", "min_app_version")))

        val prefs = product.getAppComponent(SecureStorage::class.java).getGlobalPreference()
        val password = prefs.get("APP_DB_PASS", "")!!
        assertTrue(password.isNotBlank())
        // A second AppData on the same file must reuse the stored password, not make a new one.
        AppData(context, product).getEventStore()
        assertEquals(password, prefs.get("APP_DB_PASS", ""))
    }

    @Test
    fun upgradesOlderVersionsWithExactlyTheMissingColumns() {
        // Extra columns of the events table at each older version. Each pass recreates the file
        // with them and lets AppData upgrade it to 4.
        val columnsAt = mapOf(
            1 to "", 2 to ", private_code TEXT", 3 to ", private_code TEXT, private_codes TEXT"
        )
        for ((old, extra) in columnsAt) {
            path.parentFile!!.mkdirs()
            // Deleting first gives each version a fresh file.
            path.delete()
            SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
                db.execSQL("CREATE TABLE events (id TEXT PRIMARY KEY, title TEXT, city TEXT, start_date INTEGER, end_date INTEGER, is_active INTEGER, extra TEXT, access_date INTEGER$extra)")
                db.version = old
            }
            AppData(context, product).getEventStore().getEvents()
            val (version, names) = columns()
            assertEquals(4, version)
            assertTrue("from $old", names.containsAll(listOf("private_code", "private_codes", "min_app_version")))
        }
    }

    @Test
    fun aDatabaseThatCannotBeOpenedGoesThroughTheMigrationHook() {
        // An existing app.db that SQLite cannot open (here an empty folder): the hook's second try
        // also fails, so it deletes it and the database is made again.
        path.mkdirs()
        assertEquals(emptyList<Any>(), AppData(context, product).getEventStore().getEvents())
        assertEquals(4, columns().first)

        // A file that isn't a database reaches the hook too, not the platform's handler that
        // deletes corrupt files, and the app goes on with a new database.
        path.writeText("not a database\n".repeat(100))
        assertEquals(emptyList<Any>(), AppData(context, product).getEventStore().getEvents())
        assertEquals(4, columns().first)
        // No log from DefaultDatabaseErrorHandler shows that the platform's corruption handler
        // never ran.
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("DefaultDatabaseErrorHandler"))
    }
}
