/*
 * Tests how sessions get their status. The first test rewrites the start and stop times of
 * sessions 1 to 3 in the installed test database, relative to the current UTC time. It then reads
 * the schedule's items and their extra data from the app's schedule component, and expects a
 * status text under SessionStatus.EXTRA_DATA_KEY only for the ended and the running session. The
 * second test calls SessionStatus.of directly to pin the boundaries: upcoming before the start,
 * live from the start, and ended at the end.
 */
package com.pritelor.library.feature.sessionstatus

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionStatusTest {

    @Test
    fun theSchedulesSessionsCarryTheirStatusNow() {
        // The test reads the wall clock, so session times are written relative to now instead of
        // being fixed.
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // The times are written into the table as text in this pattern.
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The schedule's event, with session 1 long over, 2 running now and 3 still to come.
        val db = ScheduleTestData.install()
        // Offsets are in hours from now. Session 1 ran from three hours ago to two hours ago,
        // session 2 runs from one hour ago to one hour ahead, and session 3 starts in two hours.
        listOf(Triple(1, -3L, -2L), Triple(2, -1L, 1L), Triple(3, 2L, 3L)).forEach { (serial, from, to) ->
            db.execSQL("UPDATE event SET time_start = ?, time_stop = ? WHERE serial = ?", arrayOf(now.plusHours(from).format(format), now.plusHours(to).format(format), serial))
        }
        val product = Product.getInstance()

        // The schedule's items with the extra data of every source registered by the time the app is up.
        val schedule = product.getAppComponent(ScheduleAppComponent::class.java)
        // Waits for an emission with exactly six items, so an earlier partial list isn't used.
        val items = schedule.allTemporalItemsUseCase.allItems.filter { it.size == 6 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val extra = schedule.allExtraDataUseCase.getExtraData(items).timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Maps each of the three session ids to its status entry, or to null when its extra data
        // has none.
        val statuses = items.filter { it.objectIdentifier.id in setOf("1", "2", "3") }.associate { it.objectIdentifier.id to extra[it.objectIdentifier]?.get(SessionStatus.EXTRA_DATA_KEY) }
        // An upcoming session carries no status text.
        assertEquals(mapOf("1" to "Ended", "2" to "Live now", "3" to null), statuses)
    }

    @Test
    fun aSessionIsLiveFromItsStartUntilItsEnd() {
        val start = ZonedDateTime.of(2026, 12, 16, 10, 0, 0, 0, ZoneOffset.UTC)
        // A one-hour session whose day is its start instant; the remaining fields are null or
        // empty.
        val item = ScheduleSessionItem(
            ObjectIdentifier(CanonicalTypes.SESSION_OBJECT_TYPE, "1"), "S", start, start.plusHours(1), start,
            null, null, null, null, null, emptyList()
        )
        // One second before the start is still upcoming.
        assertEquals(SessionStatus.UPCOMING, SessionStatus.of(item, start.minusSeconds(1)))
        assertEquals(SessionStatus.LIVE, SessionStatus.of(item, start))
        // The end instant itself already counts as ended, so a session is live from its start up
        // to, but not including, its end.
        assertEquals(SessionStatus.ENDED, SessionStatus.of(item, start.plusHours(1)))
    }
}
