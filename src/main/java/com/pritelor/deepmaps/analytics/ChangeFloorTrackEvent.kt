/*
 * Analytics event: the user changed the map's level.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class ChangeFloorTrackEvent(level: Int) : TrackEvent {
    override val name = "deepmaps_change_floor.v1"
    override val properties: Map<String, Any?> = mapOf("level" to level)
}
