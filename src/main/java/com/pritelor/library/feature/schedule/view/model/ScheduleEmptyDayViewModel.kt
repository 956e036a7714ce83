/*
 * The row shown under a day heading when the day has no items on the page.
 */
package com.pritelor.library.feature.schedule.view.model

import java.time.ZonedDateTime

data class ScheduleEmptyDayViewModel(val day: ZonedDateTime) : ScheduleViewModel {
    override val id: Any get() = "empty:$day"
}
