/*
 * Sent when a featured session is tapped on Discover, with the sequence and the session record.
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

class DiscoverTapFeaturedSessionTrackEvent(
    private val eventId: String,
    private val eventName: String,
    private val sessionTrack: SessionTrack,
) : TrackEvent {
    override val name: String = "discover_tap_featured_session.v1"
    override val properties: Map<String, Any?> = mapOf("discover_id" to eventId, "discover_name" to eventName) +
        sessionTrack.toProperties()
}
