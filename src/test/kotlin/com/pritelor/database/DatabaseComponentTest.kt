/*
 * Installs event data for the current event code through the schedule database use case, once from
 * a SQLite file and once from a SQL script. Each event code gets its own database.
 * Database.getDB() is null until data is installed for the current code, and switching to a code
 * with no install makes it null again.
 */
package com.pritelor.database

import android.database.sqlite.SQLiteDatabase
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Database
import com.xomodigital.azimov.util.SqlQuery
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseComponentTest {

    @Test
    fun installsTheCurrentEventsDataFromASqliteFileOrSql() {
        val product = Product.getInstance()
        val schedule = product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "a"
        // Nothing has been installed for event "a" yet.
        assertNull(Database.getDB())

        // A download as a SQLite file with only an event table of two columns: the bundled schema
        // adds the other tables, and its sessions are allowed (they name no access roles).
        val file = File.createTempFile("event", ".db").apply { delete() }
        // The file holds only the event table; after install the venue table exists but has no
        // rows.
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE event (serial INTEGER PRIMARY KEY, name TEXT)")
            it.execSQL("INSERT INTO event VALUES (1, 'Keynote')")
        }
        schedule.install(file)
        assertEquals("Keynote", DataObject("event", 1).name())
        val venues = SqlQuery.Builder().setTables("venue").setProjection(arrayOf("name")).build()
        assertEquals(0, Database.getDB()!!.query(venues).use { it.count })
        val allowed = SqlQuery.Builder().setTables("Allowed").setProjection(arrayOf("allowed")).build()
        val deadline = System.currentTimeMillis() + 5_000
        // The Allowed row may arrive after install returns, so this polls for up to five seconds.
        while (Database.getDB()!!.query(allowed).use { it.count } == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The first row's allowed column reads 0 for this data.
        assertEquals(0L, Database.getDB()!!.query(allowed).use { it.moveToFirst(); it.getLong(0) })

        // Another event has its own database, here from SQL statements.
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "b"
        assertNull(Database.getDB())
        schedule.install(File.createTempFile("event", ".sql").apply {
            // The first name has a semicolon inside quotes, and the script still splits into two
            // statements with the name kept whole.
            writeText("INSERT INTO venue (serial, name) VALUES (7, 'Hall; East');\nINSERT INTO venue (serial, name) VALUES (8, 'Hall West');\n")
        })
        val named = SqlQuery.Builder().setTables("venue").setProjection(arrayOf("name"))
            .appendWhere("serial = ?", 7).build()
        assertEquals("Hall; East", Database.getDB()!!.query(named).use { it.moveToFirst(); it.getString(0) })
        // Event 1 exists only in a's database, so under b name() gives an empty string rather than
        // "Keynote".
        assertEquals("", DataObject("event", 1).name())
    }
}
