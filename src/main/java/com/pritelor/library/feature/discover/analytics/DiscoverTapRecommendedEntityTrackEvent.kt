/*
 * Sent when a recommended entity is tapped on Discover, with the sequence and the entity record.
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

class DiscoverTapRecommendedEntityTrackEvent(
    private val eventId: String,
    private val eventName: String,
    private val entityTrack: EntityTrack,
) : TrackEvent {
    override val name: String = "discover_tap_recommended_entity.v1"
    override val properties: Map<String, Any?> = mapOf("discover_id" to eventId, "discover_name" to eventName) +
        entityTrack.toProperties()
}
