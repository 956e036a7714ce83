/*
 * Turns one kind of timed schedule item (a session, a meeting...) into its list row. Features
 * register theirs with ScheduleViewModelTransformer.registerItemTransformer.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel

interface ScheduleItemViewModelTransformer {
    /**
     * The row for [item], or null when [item] is not of this transformer's kind; [categoryNames]
     * are the session category names by id.
     */
    fun transform(item: TemporalScheduleItem, categoryNames: Map<String, String>): ScheduleViewModel?
}
