/*
 * Follows the status changes made anywhere in the app for one checklist and gives the view's
 * activities after each (through the view's filter).
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class CollectActivityStatusUpdatesUseCase(
    private val filter: FilterAttendeeJourneyActivities,
) {
    operator fun invoke(listId: String, maxVisibleCount: Int?): Flow<List<AttendeeJourneyActivity>> =
        ActivityStatusUpdates.stream
            .filter { it.listId == listId }
            .map { filter.filter(it.activities, maxVisibleCount) }
}
