/*
 * Analytics event: the user tapped the map's center button.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent

class TapCenterButtonTrackEvent() : TrackEvent {
    override val name = "deepmaps_tap_center_button.v1"
    override val properties: Map<String, Any?> = emptyMap()
}
