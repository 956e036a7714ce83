/*
 * One session row of the event database: times in UTC, its venue, picture, details display type,
 * its session and venue categories, and an optional time text that replaces the formatted times.
 */
package com.pritelor.library.feature.schedule.api.data.model

import com.pritelor.core.model.ObjectIdentifier
import java.time.ZonedDateTime

data class Session(
    val id: String,
    val title: String?,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val subtitle: String?,
    val venueName: String?,
    val pictureUrl: String?,
    val detailsDisplayType: String?,
    val categories: List<ObjectIdentifier>,
    val venueId: String?,
    val timeDisplay: String? = null
)
