/*
 * Turns a track event into the analytics Event and hands it to the component's manager, which
 * adds the app traits and sends it. Null property values are dropped.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.data.Event

class DefaultAnalyticsTrackUseCase(
    private val analyticsComponent: AnalyticsComponent
) : AnalyticsTrackUseCase {

    override fun track(event: TrackEvent, options: (TrackOptions) -> Unit) {
        val trackOptions = TrackOptions().also(options)
        val properties = event.properties
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
        analyticsComponent.analyticsManager.track(Event(event.name, properties), trackOptions.isAnonymous)
    }
}
