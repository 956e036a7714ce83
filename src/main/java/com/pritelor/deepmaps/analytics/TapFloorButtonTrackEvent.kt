/*
 * Analytics event: the user opened the level selector (on the given level).
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class TapFloorButtonTrackEvent(level: Int) : TrackEvent {
    override val name = "deepmaps_tap_floor_button.v1"
    override val properties: Map<String, Any?> = mapOf("level" to level)
}
