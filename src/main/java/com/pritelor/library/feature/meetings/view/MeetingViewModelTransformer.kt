/*
 * Turns the schedule's meeting items into meeting rows; other items are left to other
 * transformers.
 */
package com.pritelor.library.feature.meetings.view

import com.pritelor.library.feature.meetings.domain.model.ScheduleMeetingItem
import com.pritelor.library.feature.meetings.view.model.ScheduleMeetingViewModel
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.ScheduleItemViewModelTransformer
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel

open class MeetingViewModelTransformer : ScheduleItemViewModelTransformer {
    /**
     * Returning null hands the item to the next transformer, so the order in which transformers
     * are tried decides who takes an item.
     */
    override fun transform(item: TemporalScheduleItem, categoryNames: Map<String, String>): ScheduleViewModel? {
        if (item !is ScheduleMeetingItem) return null
        // The view model needs a non-null title, so a missing title becomes an empty string. The
        // location is passed on as the venue and may be null.
        return ScheduleMeetingViewModel(item.objectIdentifier, item.day, item.start, item.end, item.title.orEmpty(), item.location)
    }
}
