/*
 * A meeting's card in Today's carousel: its time, title and location; a tap opens the meeting's
 * details (none when the meeting has no row in the user database).
 */
package com.pritelor.library.feature.meetings.today

import com.pritelor.library.feature.meetings.domain.model.ScheduleMeetingItem
import com.pritelor.library.feature.meetings.util.LegacyMeetingUtils
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.today.view.CarouselCardVM
import com.xomodigital.azimov.pojo.Nav

open class MeetingCarouselCardVMTransformer : (ScheduleDateFormatter, TemporalScheduleItem) -> CarouselCardVM {
    override fun invoke(formatter: ScheduleDateFormatter, item: TemporalScheduleItem): CarouselCardVM {
        val (time, timeDescription) = formatter.formatSessionTime(item.start, item.end)
        return CarouselCardVM(
            id = item.objectIdentifier,
            title = item.title,
            time = time,
            timeContentDescription = timeDescription,
            location = (item as? ScheduleMeetingItem)?.location,
            imageUrl = null,
            nav = LegacyMeetingUtils.meetingUri(item.objectIdentifier.id)?.let { Nav(it) },
            actions = emptyMap()
        )
    }
}
