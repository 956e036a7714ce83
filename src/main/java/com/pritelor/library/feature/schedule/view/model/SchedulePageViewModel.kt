/*
 * One schedule page (tab): its rows in order, looked up by id (scheduleMap, in row order), by row
 * index (scheduleIndexIdMap) and the other way (scheduleIdIndexMap), and the page's days.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.library.feature.schedule.api.domain.model.PageType

data class SchedulePageViewModel(
    val pageType: PageType,
    val title: String,
    val items: List<ScheduleViewModel>,
    val days: List<EventDayViewModel>
) {
    val scheduleMap: Map<Any, ScheduleViewModel> by lazy { items.associateBy { it.id } }
    val scheduleIndexIdMap: Map<Int, Any> by lazy { items.withIndex().associate { (index, item) -> index to item.id } }
    val scheduleIdIndexMap: Map<Any, Int> by lazy { items.withIndex().associate { (index, item) -> item.id to index } }
}
