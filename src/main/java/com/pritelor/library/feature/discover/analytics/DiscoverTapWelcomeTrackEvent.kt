/*
 * Sent when a welcome banner action is tapped, with the Discover sequence and the action.
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

class DiscoverTapWelcomeTrackEvent(
    private val eventId: String,
    private val eventName: String,
    private val action: String,
) : TrackEvent {
    override val name: String = "discover_tap_welcome.v1"
    override val properties: Map<String, Any?> = mapOf("discover_id" to eventId, "discover_name" to eventName, "action" to action)
}
