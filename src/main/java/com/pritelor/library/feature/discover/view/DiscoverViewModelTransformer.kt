/*
 * Turns the schedule items of Discover's sessions containers into the schedule's row view models,
 * through the schedule screen's transformer (so items other features register, such as meetings,
 * become their rows too).
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel

open class DiscoverViewModelTransformer(
    protected val scheduleTransformer: ScheduleViewModelTransformer,
) {
    /** One row per item the schedule's transformer takes, in order. */
    open fun transform(items: List<TemporalScheduleItem>): List<ScheduleViewModel> =
        items.mapNotNull { scheduleTransformer.transformItem(it) }

    /** The rows under a day heading per day, days in the items' order (Discover More). */
    open fun transformByDay(items: List<TemporalScheduleItem>): List<ScheduleViewModel> =
        items.groupBy { it.day }.flatMap { (day, dayItems) -> listOf(DaySectionViewModel(day)) + transform(dayItems) }
}
