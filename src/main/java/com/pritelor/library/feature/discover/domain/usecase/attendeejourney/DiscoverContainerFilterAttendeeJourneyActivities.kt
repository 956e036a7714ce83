/*
 * What a collapsed Discover container shows: the activities still to do (incomplete and not
 * expired), in order, at most maxVisibleCount of them (all when null).
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

class DiscoverContainerFilterAttendeeJourneyActivities : FilterAttendeeJourneyActivities {
    override fun filter(activities: List<AttendeeJourneyActivity>, maxVisibleCount: Int?): List<AttendeeJourneyActivity> =
        activities.filter { it.status == ActivityStatus.INCOMPLETE && !it.isExpired }
            .let { open -> maxVisibleCount?.let { open.take(it) } ?: open }
}
