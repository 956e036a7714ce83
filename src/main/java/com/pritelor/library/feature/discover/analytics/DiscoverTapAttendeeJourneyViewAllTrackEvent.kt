/*
 * Sent when the "view all" link of a attendee-journey activities container is tapped on Discover.
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

class DiscoverTapAttendeeJourneyViewAllTrackEvent(
    private val eventId: String,
    private val eventName: String,
) : TrackEvent {
    override val name: String = "discover_tap_attendee_journey_view_all.v1"
    override val properties: Map<String, Any?> = mapOf("discover_id" to eventId, "discover_name" to eventName)
}
