/*
 * Stores a new status for an activity (of checklist listId; null: the activity's own) and gives
 * back the checklist as the view then shows it.
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

interface UpdateAttendeeJourneyActivityStatusUseCase {
    suspend operator fun invoke(
        listId: String?,
        activityId: String,
        status: ActivityStatus,
        maxVisibleCount: Int?,
    ): List<AttendeeJourneyActivity>
}
