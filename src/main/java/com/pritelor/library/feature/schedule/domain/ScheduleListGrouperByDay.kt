/*
 * Groups a page's items by day: each day's heading then its items in start order; a day between the first and the last that has no items gets an empty-day row.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem

open class ScheduleListGrouperByDay : ScheduleListGrouper {
    override fun group(items: List<TemporalScheduleItem>): List<ScheduleListItem> {
        val byDay = items.sortedBy { it.start }.groupBy { it.day }
        val first = byDay.keys.minOrNull() ?: return emptyList()
        val last = byDay.keys.maxOrNull() ?: return emptyList()
        val rows = mutableListOf<ScheduleListItem>()
        var day = first
        while (!day.isAfter(last)) {
            rows += ScheduleListItem.Day(day)
            val dayItems = byDay[day]
            if (dayItems.isNullOrEmpty()) rows += ScheduleListItem.EmptyDay(day)
            else dayItems.forEach { rows += ScheduleListItem.Item(it) }
            day = day.plusDays(1)
        }
        return rows
    }
}
