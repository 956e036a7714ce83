/*
 * Analytics event: the user tapped a venue on the map.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class TapOnVenueTrackEvent(dataObjectInfo: DataObjectInfo) : TrackEvent {
    override val name = "deepmaps_tap_venue.v1"
    override val properties: Map<String, Any?> = dataObjectInfo.trackProperties()
}
