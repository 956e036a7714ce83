/*
 * An extra entry attached to a meeting (a key and value with a title, subtitle and picture),
 * tagged with the meeting's id.
 */
package com.pritelor.library.feature.meetings.api

data class MeetingDataExtension(
    val meetingId: String,
    val key: String,
    val value: String?,
    val title: String?,
    val subtitle: String?,
    val pictureUrl: String?,
)
