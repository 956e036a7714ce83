/*
 * The distinct days of the items, in order.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import java.time.ZonedDateTime

open class DefaultAllDaysUseCase : AllDaysUseCase {
    override fun getAllDays(items: List<TemporalScheduleItem>): List<ZonedDateTime> =
        items.map { it.day }.distinct().sorted()
}
