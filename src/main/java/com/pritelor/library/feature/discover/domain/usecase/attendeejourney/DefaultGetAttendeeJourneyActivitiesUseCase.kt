/*
 * Reads a checklist's activities from the repository, turns them into domain activities and
 * applies the view's filter.
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.data.repository.attendeejourney.AttendeeJourneyRepository
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.domain.transform.AttendeeJourneyTransformer

/**
 * The injected filter decides what comes back: DefaultFilterAttendeeJourneyActivities returns
 * every activity, and DiscoverContainerFilterAttendeeJourneyActivities returns only the open ones,
 * capped.
 */
class DefaultGetAttendeeJourneyActivitiesUseCase(
    private val repository: AttendeeJourneyRepository,
    private val transformer: AttendeeJourneyTransformer,
    private val filter: FilterAttendeeJourneyActivities,
) : GetAttendeeJourneyActivitiesUseCase {

    /**
     * Every repository activity is transformed before filtering, so the filter works on domain
     * status and isExpired; maxVisibleCount goes to the filter unchanged.
     */
    override suspend fun invoke(listId: String, maxVisibleCount: Int?): List<AttendeeJourneyActivity> =
        filter.filter(repository.activities(listId).map(transformer::transform), maxVisibleCount)

    /**
     * No filter here: the activity is found by id alone and comes back even if the view's filter
     * would hide it.
     */
    override suspend fun activity(activityId: String): AttendeeJourneyActivity? =
        repository.activity(activityId)?.let(transformer::transform)
}
