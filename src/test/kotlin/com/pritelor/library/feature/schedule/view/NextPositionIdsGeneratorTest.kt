/*
 * Checks where the schedule list scrolls when it opens. A page view model is built from the
 * installed event's sessions, with a day section before each day's rows and one event day per
 * distinct day. NextPositionIdsGenerator is then asked for a target at fixed clock times. With no
 * day asked, it gives the next session due. A day asked for wins over that. A clock well before or
 * after the event gives the no-id case.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.data.DefaultScheduleRepository
import com.pritelor.library.feature.schedule.data.local.DefaultLocalDataSource
import com.pritelor.library.feature.schedule.data.local.ScheduleDatabaseSource
import com.pritelor.library.feature.schedule.domain.AllSessionUseCase
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.pritelor.library.feature.schedule.view.model.DefaultScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.EventDayViewModel
import com.pritelor.library.feature.schedule.view.model.SchedulePageViewModel
import com.pritelor.library.feature.schedule.view.model.position.NextPositionIdsGenerator
import com.pritelor.library.feature.schedule.view.model.position.PositionViewModel
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.model.userData.UserAccessDatabaseSource
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NextPositionIdsGeneratorTest {

    @Test
    fun scrollsToTheNextSessionDueOrTheDayAsked() {
        ScheduleTestData.install()
        val repository = DefaultScheduleRepository(
            DefaultLocalDataSource(ScheduleDatabaseSource(), UserAccessDatabaseSource(), prefs = PrefsCache.getInstance())
        )
        // Only ScheduleSessionItem entries are kept, since the rows below need each item's day,
        // start and end.
        val items = AllSessionUseCase(repository, ScheduleSessionTransformer(DefaultScheduleConfig()))
            .getTemporalItems().blockingFirst().filterIsInstance<ScheduleSessionItem>()
        // groupBy keeps days in the order they first appear. Each day section is followed by that
        // day's sessions in the order the use case gave them.
        val rows = items.groupBy { it.day }.flatMap { (day, sessions) -> listOf(DaySectionViewModel(day)) + sessions.map { DefaultScheduleSessionViewModel(it.objectIdentifier, it.title.orEmpty(), it.day, it.start, it.end) } }
        // One event day is built per session, and distinct collapses equal ones into the days the
        // page can scroll to.
        val page = SchedulePageViewModel(PageType.Defaults.SCHEDULE, "Schedule", rows, items.map { EventDayViewModel(it.day, false) }.distinct())

        // On the second day at 10:30 the next session due is the expo at 13:00.
        val now = ZonedDateTime.parse("2026-12-16T10:30Z")
        // The result is an ObjectIdentifier of the session type, so the generator names the row to
        // scroll to by its object, not by its position in the list.
        assertEquals(ObjectIdentifier(CanonicalTypes.SESSION_OBJECT_TYPE, "4"), NextPositionIdsGenerator(now).generate(page, null))
        // A day picked in the day selector wins.
        val lastDay = ZonedDateTime.parse("2026-12-17T00:00Z")
        // Day index 2 is the third day. The result is that day's start time rather than an
        // identifier, the same instant that was passed in.
        assertEquals(lastDay, NextPositionIdsGenerator(now).generate(page, PositionViewModel.Day(2, lastDay)))
        // Before the event and after it there is nothing to scroll to.
        assertEquals(NextPositionIdsGenerator.NoIdBeforeOrAfterCase, NextPositionIdsGenerator(now.minusDays(10)).generate(page, null))
        // Ten days either side falls outside all three event days, so both clocks give the same
        // NoIdBeforeOrAfterCase value.
        assertEquals(NextPositionIdsGenerator.NoIdBeforeOrAfterCase, NextPositionIdsGenerator(now.plusDays(10)).generate(page, null))
    }
}
