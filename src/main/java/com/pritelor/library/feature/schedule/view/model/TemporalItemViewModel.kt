/*
 * A row of a timed item (session, meeting...); timeStart places it in the day.
 */
package com.pritelor.library.feature.schedule.view.model

import java.time.ZonedDateTime

interface TemporalItemViewModel : ScheduleViewModel {
    val timeStart: ZonedDateTime?
}
