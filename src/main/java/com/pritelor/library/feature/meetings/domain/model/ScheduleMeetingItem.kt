/*
 * A meeting as a schedule item: its identifier, title, start, end and day in the schedule's zone,
 * and its location.
 */
package com.pritelor.library.feature.meetings.domain.model

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import java.time.ZonedDateTime

data class ScheduleMeetingItem(
    override val objectIdentifier: ObjectIdentifier,
    override val title: String?,
    override val start: ZonedDateTime,
    override val end: ZonedDateTime,
    override val day: ZonedDateTime,
    val location: String?,
) : TemporalScheduleItem
