/*
 * One attendee-journey activity as the event database holds it (endTime in epoch seconds), with
 * the status the attendee gave it.
 */
package com.pritelor.library.feature.discover.data.model.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

data class AttendeeJourneyActivityEntity(
    val id: String,
    val listId: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val pictureUrl: String,
    val locationId: Int,
    val locationName: String?,
    val time: String?,
    val endTime: Long?,
    val contextTitle: String,
    val actionTitle: String,
    val actionLink: String,
    val status: ActivityStatus,
)
