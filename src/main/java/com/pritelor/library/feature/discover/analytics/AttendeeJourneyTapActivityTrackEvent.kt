/*
 * Sent when an attendee-journey activity is tapped (to open its details).
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

/**
 * The properties are built once, at construction, from the given ActivityTrack.
 */
class AttendeeJourneyTapActivityTrackEvent(
    private val track: ActivityTrack,
) : TrackEvent {
    override val name: String = "attendee_journey_tap_activity.v1"
    /**
     * The section keys are always present and map to null when the track leaves the section style,
     * id or name unset.
     */
    override val properties: Map<String, Any?> = mapOf(
        "activity_id" to track.activityId,
        "activity_title" to track.activityTitle,
        "type" to track.type,
        "section_style" to track.sectionStyle,
        "section_id" to track.sectionId,
        "section_name" to track.sectionName,
    )
}
