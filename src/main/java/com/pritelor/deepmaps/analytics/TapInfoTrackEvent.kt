/*
 * Analytics event: the user opened a venue's details from its map card.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class TapInfoTrackEvent(dataObjectInfo: DataObjectInfo) : TrackEvent {
    override val name = "deepmaps_tap_info.v1"
    override val properties: Map<String, Any?> = dataObjectInfo.trackProperties()
}
