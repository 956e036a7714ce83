package com.pritelor.library.feature.schedule.data.local

import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.api.data.model.SessionsFilter
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.model.userData.UserAccessDatabaseSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultLocalDataSourceTest {

    private fun source() = DefaultLocalDataSource(
        ScheduleDatabaseSource(), UserAccessDatabaseSource(), prefs = PrefsCache.getInstance()
    )

    @Test
    fun readsTheEventsSessionsAndFiltersThemByCategoryWithOrAndAndLogic() {
        val db = ScheduleTestData.install()
        // A session whose start can't be read (month 13) is left out; the others still list.
        db.execSQL("INSERT INTO event (serial, name, time_start, time_stop, details_display_type) VALUES (7, 'Bad', '2026-13-01 10:00:00', '2026-13-01 11:00:00', 'agenda_item')")
        db.execSQL("INSERT OR REPLACE INTO Allowed (id, type, allowed) VALUES ('7', 'event', 1)")
        val all = source().getAllSessions().blockingFirst()
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), all.map { it.id })
        val keynote = all.first()
        assertEquals("Main Hall" to "2026-12-15T09:00Z", keynote.venueName to keynote.start.toString())
        assertEquals(listOf("101", "201", "300"), keynote.categories.map { it.id })

        // Gaming or Beginner: any one category is enough.
        val anyOf = SessionsFilter(categoryIds = listOf("101", "201"))
        assertEquals(listOf("1", "2", "3"), source().getFilteredSessions(anyOf).blockingFirst().map { it.id }.sorted())

        // With AND logic a session needs one category of each group (Track and Level).
        ScheduleTestData.install(extra = """{"CONFIG_schedule_filter_use_and_category_logic": "true"}""")
        assertEquals(listOf("1"), source().getFilteredSessions(anyOf).blockingFirst().map { it.id })
        // A search finds sessions by a word of their title.
        assertEquals(listOf("3"), source().getSearchedSessions("stream basics", emptyList()).blockingFirst().map { it.id })
    }
}
