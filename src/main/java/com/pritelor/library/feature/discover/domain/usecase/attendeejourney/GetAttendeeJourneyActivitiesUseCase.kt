/*
 * A checklist's activities as a view shows them (its filter decides which and how many).
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

interface GetAttendeeJourneyActivitiesUseCase {
    suspend operator fun invoke(listId: String, maxVisibleCount: Int?): List<AttendeeJourneyActivity>

    /** One activity, whatever its checklist; null when the event has none with that id. */
    suspend fun activity(activityId: String): AttendeeJourneyActivity?
}
