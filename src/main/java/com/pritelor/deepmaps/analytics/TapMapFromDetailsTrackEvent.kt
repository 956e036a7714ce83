/*
 * Analytics event: the user opened a venue's full map from its details page.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class TapMapFromDetailsTrackEvent(dataObjectInfo: DataObjectInfo) : TrackEvent {
    override val name = "deepmaps_tap_map_from_details.v1"
    override val properties: Map<String, Any?> = dataObjectInfo.trackProperties()
}
