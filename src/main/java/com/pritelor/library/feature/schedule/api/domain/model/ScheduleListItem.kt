/*
 * A row of a schedule page before it becomes a view model: a day heading, an empty day, a gap in the agenda, or a timed item.
 */
package com.pritelor.library.feature.schedule.api.domain.model

import java.time.ZonedDateTime

sealed class ScheduleListItem {
    data class Day(val day: ZonedDateTime) : ScheduleListItem()
    data class EmptyDay(val day: ZonedDateTime) : ScheduleListItem()
    /** Free time in an agenda between two items, from [start] to [end]. */
    data class Gap(val start: ZonedDateTime, val end: ZonedDateTime) : ScheduleListItem()
    data class Item(val item: TemporalScheduleItem) : ScheduleListItem()
}
