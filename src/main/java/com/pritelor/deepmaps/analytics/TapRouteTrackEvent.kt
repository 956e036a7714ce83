/*
 * Analytics event: the user asked for directions; carries the start position, which the tracker anonymizes.
 */
package com.pritelor.deepmaps.analytics

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.deepmaps.view.model.NavigationViewModel

class TapRouteTrackEvent(navigationViewModel: NavigationViewModel) : TrackEvent {
    override val name = "deepmaps_tap_route.v1"
    override val properties: Map<String, Any?> = mapOf(
        "to" to navigationViewModel.to?.originalSerial,
        "from" to navigationViewModel.from?.originalSerial,
        "fromUserLocation" to (navigationViewModel.from?.isUserLoc == true),
        "latitude" to navigationViewModel.from?.location?.latitude,
        "longitude" to navigationViewModel.from?.location?.longitude,
    )
}
