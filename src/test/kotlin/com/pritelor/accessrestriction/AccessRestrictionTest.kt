/*
 * Checks that the Allowed table of the installed event database follows the sessions' access
 * verdicts: after install, after the attendee gains a role, and after a reset once a session is
 * deleted. Verdicts are written in the background, so allowed() polls the table. A
 * ScheduleDatabaseSource subscription records each read the schedule makes, so the test can count
 * its re-reads.
 */
package com.pritelor.accessrestriction

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import android.os.Looper
import com.pritelor.database.DatabaseComponent
import com.pritelor.library.feature.schedule.data.local.ScheduleDatabaseSource
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi
import java.io.File
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessRestrictionTest {
    private val product get() = Product.getInstance()
    private val events get() = product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()

    /**
     * Returns the event rows of Allowed as id to verdict. It re-reads every 20 ms until they equal
     * expected or five seconds pass, so on timeout the caller's assertEquals shows the last rows
     * read. A failing query, e.g. before the table exists, counts as an empty map.
     */
    private fun allowed(expected: Map<String, Long>): Map<String, Long> {
        val db = events.currentDatabase()!!.raw() as SQLiteDatabase
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            val rows = runCatching {
                db.rawQuery("SELECT id, allowed FROM Allowed WHERE type = 'event'", null).use { c ->
                    generateSequence { if (c.moveToNext()) c.getString(0) to c.getLong(1) else null }.toMap()
                }
            }.getOrDefault(emptyMap())
            if (rows == expected || System.currentTimeMillis() > deadline) return rows
            Thread.sleep(20)
            // Runs whatever is queued on the main looper, so callbacks of the background work can
            // finish between reads.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun keepsTheAllowedTableInStepWithTheVerdicts() {
        // Selects the current event before its database is installed.
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "demo"
        val data = File.createTempFile("event", ".sql").apply {
            writeText(
                "INSERT INTO event (serial, name) VALUES (1, 'Keynote');\n" +
                    "INSERT INTO event (serial, name, access_roles, access_hidden) VALUES (2, 'Speakers only', 'speaker', 1);\n" +
                    "INSERT INTO event (serial, name, access_roles) VALUES (3, 'Crew call', 'crew');\n"
            )
        }
        // Each read of the schedule notes session 2's verdict then.
        val reads = mutableListOf<Long?>()
        // On each database the source emits, reads session 2's verdict. The result is null if the
        // row is missing or the query fails.
        val source = ScheduleDatabaseSource().subscribe { db ->
            reads.add(runCatching { db.rawQuery("SELECT allowed FROM Allowed WHERE id = '2'", null).use { it.moveToFirst(); it.getLong(0) } }.getOrNull())
        }
        // Waits up to five seconds for at least two recorded reads, idling the main looper between
        // checks.
        fun settle() {
            val deadline = System.currentTimeMillis() + 5_000
            while (reads.size < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        events.install(data)
        assertEquals(mapOf("1" to 0L, "2" to 2L, "3" to 1L), allowed(mapOf("1" to 0L, "2" to 2L, "3" to 1L)))
        // The schedule reads the new database once installed and again once its verdicts are in.
        settle()
        assertEquals(2, reads.size)

        // Signing in as a speaker changes the roles: session 2 is allowed now, and the schedule
        // reads again once the table says so.
        reads.clear()
        // Row 2 is the speaker-only session, with access_hidden set, and expects 2; row 3 needs
        // crew and expects 1. After this speaker role and the sign-in, row 2 must become 0.
        UserData.getInstance().getdb().execSQL("INSERT INTO roles (id, name, role_code) VALUES ('7', 'Speaker', 'speaker')")
        AttendeeApi.getInstance().onLoggedIn("tok")
        assertEquals(mapOf("1" to 0L, "2" to 0L, "3" to 1L), allowed(mapOf("1" to 0L, "2" to 0L, "3" to 1L)))
        settle()
        assertEquals(0L, reads.last())
        assertEquals(2, reads.size)
        source.dispose()

        // A session that is gone loses its row when the table is reset.
        (events.currentDatabase()!!.raw() as SQLiteDatabase).execSQL("DELETE FROM event WHERE serial = 3")
        // Resetting rebuilds the table from the remaining event rows, so serial 3 loses its row.
        product.getAppComponent(AccessRestrictionComponent::class.java).updater.resetTable(true)
        assertEquals(mapOf("1" to 0L, "2" to 0L), allowed(mapOf("1" to 0L, "2" to 0L)))
    }
}
