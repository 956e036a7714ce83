/*
 * Stores the status through the repository, tells every open attendee-journey view
 * (ActivityStatusUpdates) and reads the checklist back through its filter.
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.data.repository.attendeejourney.AttendeeJourneyRepository
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.domain.transform.AttendeeJourneyTransformer

/**
 * Updates, broadcasts and the returned list all come from one read of the checklist, so open views
 * and the caller see the same data.
 */
class DefaultUpdateAttendeeJourneyActivityStatusUseCase(
    private val repository: AttendeeJourneyRepository,
    private val transformer: AttendeeJourneyTransformer,
    private val filter: FilterAttendeeJourneyActivities,
) : UpdateAttendeeJourneyActivityStatusUseCase {

    override suspend fun invoke(
        listId: String?,
        activityId: String,
        status: ActivityStatus,
        maxVisibleCount: Int?,
    ): List<AttendeeJourneyActivity> {
        // Without listId, the checklist is taken from the stored activity; if that id is unknown
        // too, nothing is stored or emitted and the caller gets an empty list.
        val list = listId ?: repository.activity(activityId)?.listId ?: return emptyList()
        repository.updateStatus(list, activityId, status)
        // Read back after updateStatus, so the list already holds the new status.
        val all = repository.activities(list).map(transformer::transform)
        // The broadcast carries the unfiltered list, so each listener applies its own filter, as
        // CollectActivityStatusUpdatesUseCase does; tryEmit does not suspend.
        ActivityStatusUpdates.emit(ActivityStatusUpdates.Update(list, activityId, status, all))
        // Only the caller's copy goes through this use case's filter.
        return filter.filter(all, maxVisibleCount)
    }
}
