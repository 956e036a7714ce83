/*
 * One activity of an attendee-journey checklist as Discover shows it: texts, picture, where and
 * when it happens, its action link, the attendee's status and whether it has expired.
 */
package com.pritelor.library.feature.discover.domain.model.attendeejourney

/**
 * @property location the location's id (0 when none); [locationInfo] its name
 * @property time when the activity happens, as the event data gives it
 * @property contextTitle the title of the activity's action link, [actionTitle] its text and
 *   [actionLink] the Nav link it opens
 */
data class AttendeeJourneyActivity(
    val id: String,
    val title: String,
    val subtitle: String,
    val location: Int,
    val locationInfo: String?,
    val time: String?,
    val description: String,
    val pictureUrl: String,
    val contextTitle: String,
    val actionTitle: String,
    val status: ActivityStatus,
    val isExpired: Boolean,
    val actionLink: String = "",
)
