/*
 * The Today session list's rows: the schedule's own rows (day heading, empty day), with each timed
 * item made by the schedule screen's transformer, so item kinds other features register there
 * (meetings...) show in Today too.
 */
package com.pritelor.library.feature.today.view

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel

class TodayListViewModelTransformer(
    private val scheduleTransformer: ScheduleViewModelTransformer,
    semantics: ScheduleSemantics,
    config: ScheduleConfig
) : ScheduleViewModelTransformer(semantics, config) {
    override fun transformItem(item: TemporalScheduleItem, categoryNames: Map<String, String>): ScheduleViewModel? =
        scheduleTransformer.transformItem(item, categoryNames)
}
