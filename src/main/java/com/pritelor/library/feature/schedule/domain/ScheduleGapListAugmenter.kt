/*
 * Marks free time in an agenda: between two consecutive items of a day, a gap row when some session of the whole schedule (defaultAllSessionsFilter's items) starts in that time.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import io.reactivex.rxjava3.core.Observable

open class ScheduleGapListAugmenter(
    protected val scheduleConfig: ScheduleConfig,
    protected val defaultAllSessionsFilter: FiltersUseCase
) : ScheduleListAugmenter {
    /**
     * take(1) reads one snapshot of all sessions, so the result emits one list and completes. A
     * later change to the whole schedule shows only when augment is called again.
     */
    override fun augment(rows: List<ScheduleListItem>): Observable<List<ScheduleListItem>> =
        defaultAllSessionsFilter.getCountSource().take(1).map { all ->
            val starts = all.filterIsInstance<TemporalScheduleItem>().map { it.start }
            val result = mutableListOf<ScheduleListItem>()
            var previous: TemporalScheduleItem? = null
            rows.forEach { row ->
                val item = (row as? ScheduleListItem.Item)?.item
                val before = previous
                // Example: the previous item ends at 10:00 and the next starts at 11:00. A session
                // starting at 10:00 or 10:30 adds Gap(10:00, 11:00), while one starting at 11:00
                // does not.
                if (item != null && before != null && before.day == item.day && item.start.isAfter(before.end) &&
                    starts.any { !it.isBefore(before.end) && it.isBefore(item.start) }
                ) result += ScheduleListItem.Gap(before.end, item.start)
                // A day heading clears previous, so a gap never spans two days.
                if (row is ScheduleListItem.Day) previous = null
                // previous keeps the item that ends latest. Given 09:00–12:00 then 10:00–10:30, an
                // 11:00 item sees 12:00 as previous end and gets no false gap.
                if (item != null && (previous == null || item.end.isAfter(previous!!.end))) previous = item
                // Any gap row is added before the row that ends it.
                result += row
            }
            result
        }
}
