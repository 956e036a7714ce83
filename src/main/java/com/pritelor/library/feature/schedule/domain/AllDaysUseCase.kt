/*
 * The days a list of schedule items covers.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import java.time.ZonedDateTime

interface AllDaysUseCase {
    fun getAllDays(items: List<TemporalScheduleItem>): List<ZonedDateTime>
}
