/*
 * The heading row of one day of a schedule page (the day at its start, in the schedule's zone).
 */
package com.pritelor.library.feature.schedule.view.model

import java.time.ZonedDateTime

data class DaySectionViewModel(val day: ZonedDateTime) : ScheduleViewModel {
    override val id: Any get() = day
}
