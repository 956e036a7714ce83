/*
 * An item of the schedule list with a time: a session (regular, private or locked) or another
 * source's item such as a meeting. Times are in the schedule's zone; day is the start's day.
 */
package com.pritelor.library.feature.schedule.api.domain.model

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.filters.domain.TemporalFilterable
import java.time.ZonedDateTime

interface TemporalScheduleItem : TemporalFilterable {
    val objectIdentifier: ObjectIdentifier
    val title: String?
    override val start: ZonedDateTime
    override val end: ZonedDateTime
    val day: ZonedDateTime
}
