/*
 * A session's row: its schedule item, identified by the session's object identifier.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import java.time.ZonedDateTime

data class SessionViewModel(val item: ScheduleSessionItem) : TemporalItemViewModel {
    override val id: Any get() = item.objectIdentifier
    override val timeStart: ZonedDateTime? get() = item.start
}
