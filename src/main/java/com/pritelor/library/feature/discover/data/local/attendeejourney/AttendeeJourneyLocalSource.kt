/*
 * The attendee journey's local side: activities from the event database, and the statuses the
 * attendee gave them, kept on the device per event.
 */
package com.pritelor.library.feature.discover.data.local.attendeejourney

import com.pritelor.library.feature.discover.data.model.attendeejourney.AttendeeJourneyActivityEntity
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

interface AttendeeJourneyLocalSource {
    suspend fun activities(listId: String): List<AttendeeJourneyActivityEntity>
    suspend fun activity(activityId: String): AttendeeJourneyActivityEntity?
    fun saveStatus(listId: String, activityId: String, status: ActivityStatus)
}
