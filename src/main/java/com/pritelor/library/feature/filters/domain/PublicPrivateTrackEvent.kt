/*
 * Analytics event for the agenda's Show filter; its type and name are fixed, and only the given
 * state varies.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.analytics2.domain.TrackEvent

internal class PublicPrivateTrackEvent(
    state: String,
) : TrackEvent {
    override val name: String = "agenda_filter_show.v1"

    override val properties: Map<String, Any> = mutableMapOf(
        "type" to "Easy",
        "name" to "Show: All",
        "state" to state,
    )
}
