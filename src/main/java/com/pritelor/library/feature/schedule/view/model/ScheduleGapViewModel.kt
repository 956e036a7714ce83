/*
 * The free-time row of an agenda: from the end of one item to the start of the next, with
 * sessions of the schedule starting in between.
 */
package com.pritelor.library.feature.schedule.view.model

import java.time.ZonedDateTime

data class ScheduleGapViewModel(val start: ZonedDateTime, val end: ZonedDateTime) : ScheduleViewModel {
    override val id: Any get() = "gap:$start"
}
