/*
 * Analytics event: the user asked the map to find them; carries their position, which the tracker anonymizes.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.deepmaps.view.model.FindMeViewModel

class TapFindMeTrackEvent(findMeViewModel: FindMeViewModel) : TrackEvent {
    override val name = "deepmaps_tap_find_me.v1"
    override val properties: Map<String, Any?> = mapOf(
        "level" to findMeViewModel.currentFloor,
        "latitude" to findMeViewModel.userLocation?.latitude,
        "longitude" to findMeViewModel.userLocation?.longitude,
    )
}
