/*
 * A data object row other than a session (venue, event type, attendee): id, name, subtitle and picture.
 */
package com.pritelor.library.feature.schedule.api.data.model

data class NamedObject(
    val id: String,
    val name: String?,
    val subtitle: String?,
    val pictureUrl: String?
)
