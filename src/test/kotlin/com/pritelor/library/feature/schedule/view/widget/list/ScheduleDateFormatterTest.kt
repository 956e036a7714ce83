package com.pritelor.library.feature.schedule.view.widget.list

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScheduleDateFormatterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private fun utc(time: String) = ZonedDateTime.parse("${time}Z")

    @Test
    fun formatsInTheEventsZoneAcrossDays() {
        val formatter = ScheduleDateFormatter(context, "America/New_York")
        // 02:00 UTC on the 17th is still the evening of the 16th in New York.
        assertEquals("Wednesday, December 16" to "Wednesday, December 16, 2026", formatter.formatSectionDay(utc("2026-12-17T02:00")))
        assertEquals("9:00 AM - 10:30 AM" to "9:00 AM to 10:30 AM", formatter.formatSessionTime(utc("2026-12-16T14:00"), utc("2026-12-16T15:30")))
        // A session ending on the next day shows that day; one without an end shows its start.
        assertEquals("10:00 PM - Dec 17, 1:00 AM", formatter.formatSessionTime(utc("2026-12-17T03:00"), utc("2026-12-17T06:00")).first)
        assertEquals("9:00 AM" to "9:00 AM", formatter.formatSessionTime(utc("2026-12-16T14:00"), null))
        assertEquals("" to "", formatter.formatSessionTime(null, null))

        // The device's 24-hour setting; a zone name that is no zone falls back to the device's.
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        assertEquals("14:00 - 15:30", ScheduleDateFormatter(context, "UTC").formatSessionTime(utc("2026-12-16T14:00"), utc("2026-12-16T15:30")).first)
        assertEquals(ZoneId.systemDefault(), ScheduleDateFormatter(context, "Mars/Olympus").zoneId)
    }
}
