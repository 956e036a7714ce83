/*
 * Sent when a quick link is tapped on Discover.
 */
package com.pritelor.library.feature.discover.analytics

import com.pritelor.analytics2.domain.TrackEvent

/**
 * Builds its properties once, at construction, from the given QuickLinkTrack.
 */
class QuickLinksTrackEvent(
    private val track: QuickLinkTrack,
) : TrackEvent {
    override val name: String = "discover_tap_quick_link.v1"
    /**
     * discover_id and discover_name map to null when the track's eventId and eventName keep their
     * defaults; the keys are still sent.
     */
    override val properties: Map<String, Any?> = mapOf(
        "discover_id" to track.eventId,
        "discover_name" to track.eventName,
        "link" to track.type,
        "label" to track.label,
    )
}
