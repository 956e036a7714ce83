/*
 * Turns the event database's activity rows into the attendee-journey activities the sections
 * show: an activity whose end has passed is expired.
 */
package com.pritelor.library.feature.discover.domain.transform

import com.pritelor.library.feature.discover.data.model.attendeejourney.AttendeeJourneyActivityEntity
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

class AttendeeJourneyTransformer(
    private val now: () -> Long = { System.currentTimeMillis() / 1000 }
) {
    fun transform(entity: AttendeeJourneyActivityEntity): AttendeeJourneyActivity = AttendeeJourneyActivity(
        id = entity.id,
        title = entity.title,
        subtitle = entity.subtitle,
        location = entity.locationId,
        locationInfo = entity.locationName,
        time = entity.time,
        description = entity.description,
        pictureUrl = entity.pictureUrl,
        contextTitle = entity.contextTitle,
        actionTitle = entity.actionTitle,
        status = entity.status,
        isExpired = entity.endTime?.let { it < now() } ?: false,
        actionLink = entity.actionLink,
    )
}
