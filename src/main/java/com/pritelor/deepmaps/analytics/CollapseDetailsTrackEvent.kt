/*
 * Analytics event: the user closed a venue's full map.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class CollapseDetailsTrackEvent(dataObjectInfo: DataObjectInfo?) : TrackEvent {
    override val name = "deepmaps_collapse_details.v1"
    override val properties: Map<String, Any?> = dataObjectInfo.trackProperties()
}
