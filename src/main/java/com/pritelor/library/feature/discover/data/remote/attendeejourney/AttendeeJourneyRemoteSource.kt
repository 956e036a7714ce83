/*
 * The attendee journey's server side: the statuses the attendee gave a checklist's activities
 * (on any device), and storing a new one.
 */
package com.pritelor.library.feature.discover.data.remote.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

interface AttendeeJourneyRemoteSource {
    suspend fun statuses(listId: String): Map<String, ActivityStatus>
    suspend fun putStatus(listId: String, activityId: String, status: ActivityStatus)
}
