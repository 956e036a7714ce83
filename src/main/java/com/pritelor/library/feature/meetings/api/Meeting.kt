/*
 * A meeting of the signed-in user, as a meetings service delivers it: title, UTC start and end,
 * location, image, a plain-text description and optional extension entries.
 */
package com.pritelor.library.feature.meetings.api

import java.time.ZonedDateTime

data class Meeting(
    val title: String,
    val beginTimeUtc: ZonedDateTime,
    val endTimeUtc: ZonedDateTime,
    val id: String,
    val location: String?,
    val imageUrl: String?,
    val description: String,
    val dataExtensions: List<MeetingDataExtension>?,
) {
    /** The names the schedule reads a meeting by. */
    val name: String get() = title
    val timeStart: ZonedDateTime get() = beginTimeUtc
    val timeStop: ZonedDateTime get() = endTimeUtc
}
