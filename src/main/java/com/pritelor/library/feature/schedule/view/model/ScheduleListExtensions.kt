/*
 * Lookup helpers over a list of schedule pages. Each one picks a page with getOrNull, and a null
 * page index becomes -1 so the lookup yields null. It then reads that page's maps, which link
 * schedule ids, list positions and view models to each other.
 */
package com.pritelor.library.feature.schedule.view.model

import java.time.ZonedDateTime

fun List<SchedulePageViewModel>.scheduleViewModelFromId(pageIndex: Int?, id: Any?): ScheduleViewModel? =
    getOrNull(pageIndex ?: -1)?.scheduleMap?.get(id)

fun List<SchedulePageViewModel>.scheduleViewModelFromIndex(
    pageIndex: Int?,
    scheduleIndex: Int?
): ScheduleViewModel? {
    // An index lookup takes two steps: the position map gives an id, and that id is then looked up
    // in the view model map; a miss at either step returns null.
    val scheduleId = getOrNull(pageIndex ?: -1)?.scheduleIndexIdMap?.get(scheduleIndex ?: -1) ?: return null
    return getOrNull(pageIndex ?: -1)?.scheduleMap?.get(scheduleId)
}

// Falls back to the first time key that is not before the given time when there is no exact match.
fun List<SchedulePageViewModel>.scheduleIndexFromId(pageIndex: Int?, id: Any?): Int? =
    (getOrNull(pageIndex ?: -1)?.scheduleIdIndexMap?.get(id)) ?: when (id) {
        is ZonedDateTime -> {
            val firstEntry =
                getOrNull(pageIndex ?: -1)?.scheduleIdIndexMap?.keys?.firstOrNull {
                    // Which key counts as first depends on the map's iteration order; for example,
                    // with keys 10:00 then 10:30 and an id of 10:15, the 10:30 position is
                    // returned.
                    it is ZonedDateTime && !it.isBefore(id)
                }
            firstEntry?.let { getOrNull(pageIndex ?: -1)?.scheduleIdIndexMap?.get(it) }
        }
        else -> null
    }

/**
 * Returns null instead of -1 when no day matches; ZonedDateTime equality also compares the zone,
 * so the same instant in another zone does not match.
 */
fun List<EventDayViewModel>.indexFromDay(day: ZonedDateTime?): Int? =
    indexOfFirst { it.day == day }.takeIf { it > -1 }
