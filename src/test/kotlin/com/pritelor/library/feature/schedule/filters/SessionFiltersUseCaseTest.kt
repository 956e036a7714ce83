/*
 * Builds a SessionFiltersUseCase by hand from the default config, a repository over the installed
 * event's database, and the session, session-category and venue-category use cases. It then checks
 * which sessions pass the filter values given. Each call stores the values and builds one
 * predicate from all current values. It applies that predicate to the count source's first item
 * list and returns the session ids in that list's order. The cases are category filters under OR
 * and then AND logic, a venue category filter, time-of-day ranges in minutes, and no value at all.
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.library.feature.filters.data.model.FilterValue
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.data.DefaultScheduleRepository
import com.pritelor.library.feature.schedule.data.local.DefaultLocalDataSource
import com.pritelor.library.feature.schedule.data.local.ScheduleDatabaseSource
import com.pritelor.library.feature.schedule.domain.AllSessionCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.AllSessionUseCase
import com.pritelor.library.feature.schedule.domain.AllVenueCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.DefaultAllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.semantics.DefaultScheduleSemantics
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.model.userData.UserAccessDatabaseSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionFiltersUseCaseTest {

    /**
     * A new use case is built on each call. It reads whichever event ScheduleTestData installed
     * last.
     */
    private fun filtered(values: List<FilterValue>): List<String> {
        val config = DefaultScheduleConfig()
        val repository = DefaultScheduleRepository(
            DefaultLocalDataSource(ScheduleDatabaseSource(), UserAccessDatabaseSource(), prefs = PrefsCache.getInstance())
        )
        val semantics = DefaultScheduleSemantics()
        val useCase = SessionFiltersUseCase(
            "SessionFilters",
            DefaultAllTemporalItemsUseCase(listOf(AllSessionUseCase(repository, ScheduleSessionTransformer(config)))),
            AllSessionCategoriesUseCase(repository), AllVenueCategoriesUseCase(repository),
            ScheduleEasyFiltersUseCase(config, semantics), semantics, config
        )
        // Values are stored before allValues is read. The predicate built from its first emission
        // is applied to the first list from the count source.
        useCase.storeValues(values)
        val predicate = useCase.allPredicates(useCase.allValues().blockingFirst())
        // Every counted item is cast to TemporalScheduleItem to get its id, so the count source
        // must hold only such items here.
        return useCase.getCountSource().blockingFirst().filter(predicate)
            .map { (it as TemporalScheduleItem).objectIdentifier.id }
    }

    @Test
    fun categoryVenueAndTimeFiltersNarrowTheSessions() {
        ScheduleTestData.install()
        // Ids 101 and 201 are Gaming and Beginner. Under the default OR logic a session with
        // either one passes.
        val gamingOrBeginner = FilterValue("SessionCategoryFilter", listOf("101", "201"))
        assertEquals(listOf("1", "2", "3"), filtered(listOf(gamingOrBeginner)))
        // Venue category 301 matches only session 4's venue. In the time filter below, the range
        // is in minutes from midnight: 540 is 9×60 and 660 is 11×60.
        assertEquals(listOf("4"), filtered(listOf(FilterValue("VenueCategoryFilter", listOf("301")))))
        // 09:00 to 11:00 (UTC, the event's default zone).
        assertEquals(listOf("1", "3", "5"), filtered(listOf(FilterValue("SessionTemporalFilter", IntRange(540, 660)))))
        // No filter value chosen: everything passes.
        assertEquals(6, filtered(emptyList()).size)
        // A session ending after midnight is kept by a range that runs to the day's end.
        val db = ScheduleTestData.install()
        // Session 7 starts at 23:00 on the first day and ends at 01:00 the next. It has no
        // category or venue rows.
        db.execSQL("INSERT INTO event (serial, name, time_start, time_stop, details_display_type) VALUES (7, 'Late', '2026-12-15 23:00:00', '2026-12-16 01:00:00', 'agenda_item')")
        // An Allowed row is added for it, as every session in the installed data has one.
        db.execSQL("INSERT OR REPLACE INTO Allowed (id, type, allowed) VALUES ('7', 'event', 1)")
        // 1320 is 22×60 and 1440 is 24×60, a range that runs to the day's end. Session 7 starts at
        // minute 1380 of its first day and is the only one kept, even though it ends after
        // midnight.
        assertEquals(listOf("7"), filtered(listOf(FilterValue("SessionTemporalFilter", IntRange(1320, 1440)))))

        // Reinstalling with the AND-logic setting loads the event data afresh. A session then
        // needs a chosen category from each group, which leaves only session 1.
        ScheduleTestData.install(extra = """{"CONFIG_schedule_filter_use_and_category_logic": "true"}""")
        assertEquals(listOf("1"), filtered(listOf(gamingOrBeginner)))
    }
}
