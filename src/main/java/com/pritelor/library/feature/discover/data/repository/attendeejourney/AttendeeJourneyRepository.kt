/*
 * The attendee journey's activities with their statuses, and status changes.
 */
package com.pritelor.library.feature.discover.data.repository.attendeejourney

import com.pritelor.library.feature.discover.data.model.attendeejourney.AttendeeJourneyActivityEntity
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * Activities are read either by checklist id or singly by activity id. updateStatus takes both the
 * checklist id and the activity id.
 */
interface AttendeeJourneyRepository {
    suspend fun activities(listId: String): List<AttendeeJourneyActivityEntity>
    /**
     * Null when no activity has that id.
     */
    suspend fun activity(activityId: String): AttendeeJourneyActivityEntity?
    suspend fun updateStatus(listId: String, activityId: String, status: ActivityStatus)
}
