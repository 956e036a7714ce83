/*
 * Turns a page's items into its rows.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem

interface ScheduleListGrouper {
    fun group(items: List<TemporalScheduleItem>): List<ScheduleListItem>
}
