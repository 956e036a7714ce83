/*
 * Checks that UserDatabaseSyncAccess runs a block only while the user database is open. When the
 * block throws or the database is closed, it returns the given fallback, for both the blocking and
 * the suspending call. A second test reads the byte counts ProgressSource sends on its progress
 * channel while a buffer is streamed through it.
 */
package com.pritelor.core.util

import com.pritelor.core.io.Progress
import com.pritelor.core.io.ProgressSource
import com.xomodigital.azimov.model.userData.UserData
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserDatabaseSyncAccessTest {

    /**
     * -1 is the fallback, a value no row count can return.
     */
    private fun favorites() = UserDatabaseSyncAccess.withSafeDb("Test", "favorites", -1) { db ->
        db.rawQuery("SELECT COUNT(*) FROM EventFavorites", null).use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun runsOnlyOnAnOpenUserDatabaseAndFallsBackOtherwise() {
        assertEquals(0, favorites())
        // A block that throws gives the fallback instead of propagating.
        assertEquals(-1, UserDatabaseSyncAccess.withSafeDb("Test", "failing", -1) { error("broken") })
        // The app's start-up work (e.g. the surveys' tables) may still hold the database; it
        // closes once that lets go.
        UserData.getInstance().getdb().apply { close(); repeat(100) { if (isOpen) Thread.sleep(10) } }
        // With the user database closed, the same query is not run and the fallback comes back.
        assertEquals(-1, favorites())
        assertEquals("fallback", runBlocking {
            // The suspending form takes the fallback as a lambda; the block's result "ran" is not
            // returned here.
            UserDatabaseSyncAccess.runDbAccessSuspended("Test", "closed", { "fallback" }) { "ran" }
        })
    }

    @Test
    fun progressSourceReportsBytesReadWhileStreaming() {
        // Ten bytes with a declared total of 10; a Progress(0, 10) is already queued before any
        // read.
        val source = ProgressSource(Buffer().writeUtf8("0123456789"), 10)
        assertEquals(Progress(0, 10), source.progress.tryReceive().getOrThrow())
        val reads = mutableListOf<Long>()
        // Reads of up to 4 bytes take 4, 4 and 2, so the running totals are 4, 8 and 10; the read
        // returning -1 ends the loop.
        while (source.read(Buffer(), 4) != -1L) reads.add(source.progress.tryReceive().getOrThrow().bytesRead)
        assertEquals(listOf(4L, 8L, 10L), reads)
        // After end of input one more Progress(10, 10) is queued, and the channel is closed after
        // it.
        assertEquals(Progress(10, 10), source.progress.tryReceive().getOrThrow())
        assertTrue(source.progress.tryReceive().isClosed)
    }
}
