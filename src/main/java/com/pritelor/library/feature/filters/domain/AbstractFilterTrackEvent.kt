/*
 * Base of the filter tap analytics events: the filter's type, name and where it was tapped.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.analytics2.domain.TrackEvent

internal abstract class AbstractFilterTrackEvent(
    val filterType: String,
    val filterName: String,
    val filterLocation: String
) : TrackEvent {
    override val properties: MutableMap<String, Any>
        get() = mutableMapOf(
            "type" to filterType,
            "name" to filterName,
            "location" to filterLocation
        )
}
