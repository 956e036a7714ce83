/*
 * Sent when a status button of an attendee-journey activity is tapped, with the status before the change.
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

class MarkActivityTrackEvent(
    private val status: MarkActivityStatus,
) : TrackEvent {
    override val name: String = "attendee_journey_mark_activity.v1"
    override val properties: Map<String, Any?> = mapOf(
        "checklist_id" to status.checklistId,
        "checklist_title" to status.checklistTitle,
        "activity_id" to status.activityId,
        "activity_title" to status.activityTitle,
        "activity_status" to status.activityStatus,
    )
}
