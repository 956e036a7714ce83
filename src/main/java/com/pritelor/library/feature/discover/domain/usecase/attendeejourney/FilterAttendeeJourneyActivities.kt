/*
 * Picks which of a checklist's activities a view shows, and how many at most.
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

fun interface FilterAttendeeJourneyActivities {
    fun filter(activities: List<AttendeeJourneyActivity>, maxVisibleCount: Int?): List<AttendeeJourneyActivity>
}
