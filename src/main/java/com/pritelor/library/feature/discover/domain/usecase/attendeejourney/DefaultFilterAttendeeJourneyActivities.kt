/*
 * Every activity of the checklist, in order (Discover More and the details screen).
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

class DefaultFilterAttendeeJourneyActivities : FilterAttendeeJourneyActivities {
    override fun filter(activities: List<AttendeeJourneyActivity>, maxVisibleCount: Int?) = activities
}
