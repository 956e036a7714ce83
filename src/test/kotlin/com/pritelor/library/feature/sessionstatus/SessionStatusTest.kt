package com.pritelor.library.feature.sessionstatus

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionStatusTest {

    @Test
    fun theSchedulesSessionsCarryTheirStatusNow() {
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        fun row(serial: Int, fromHours: Long, toHours: Long) =
            "($serial, 'S$serial', '${now.plusHours(fromHours).format(format)}', '${now.plusHours(toHours).format(format)}')"
        val sql = File.createTempFile("event", ".sql").apply {
            writeText("INSERT INTO event (serial, name, time_start, time_stop) VALUES ${row(1, -3, -2)}, ${row(2, -1, 1)}, ${row(3, 2, 3)};")
        }
        val product = Product.getInstance()
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(sql)

        // The schedule's items with the extra data of every source registered by the time the app is up.
        val schedule = product.getAppComponent(ScheduleAppComponent::class.java)
        val items = schedule.allTemporalItemsUseCase.allItems.filter { it.size == 3 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val extra = schedule.allExtraDataUseCase.getExtraData(items).timeout(10, TimeUnit.SECONDS).blockingFirst()
        val statuses = items.associate { it.objectIdentifier.id to extra[it.objectIdentifier]?.get(SessionStatus.EXTRA_DATA_KEY) }
        assertEquals(mapOf("1" to "Ended", "2" to "Live now", "3" to null), statuses)
    }

    @Test
    fun aSessionIsLiveFromItsStartUntilItsEnd() {
        val start = ZonedDateTime.of(2026, 12, 16, 10, 0, 0, 0, ZoneOffset.UTC)
        val item = ScheduleSessionItem(
            ObjectIdentifier(CanonicalTypes.SESSION_OBJECT_TYPE, "1"), "S", start, start.plusHours(1), start,
            null, null, null, null, null, emptyList()
        )
        assertEquals(SessionStatus.UPCOMING, SessionStatus.of(item, start.minusSeconds(1)))
        assertEquals(SessionStatus.LIVE, SessionStatus.of(item, start))
        assertEquals(SessionStatus.ENDED, SessionStatus.of(item, start.plusHours(1)))
    }
}
