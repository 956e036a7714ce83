/*
 * A meeting's row in the schedule, Discover and Today lists: its identifier (the meeting's
 * original id), day, times, title and location.
 */
package com.pritelor.library.feature.meetings.view.model

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.view.model.TemporalItemViewModel
import java.time.ZonedDateTime

data class ScheduleMeetingViewModel(
    override val id: ObjectIdentifier,
    val day: ZonedDateTime,
    override val timeStart: ZonedDateTime,
    val timeStop: ZonedDateTime,
    val title: String,
    val venue: String?
) : TemporalItemViewModel
