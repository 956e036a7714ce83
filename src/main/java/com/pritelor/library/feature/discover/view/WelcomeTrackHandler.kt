/*
 * Sends a DiscoverTapWelcomeTrackEvent for each welcome action string, tagged with the id and name
 * of the loaded event.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapWelcomeTrackEvent
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState

class WelcomeTrackHandler(
    private val onTrack: (TrackEvent) -> Unit,
    private val viewState: DiscoverUiState,
) : (String) -> Unit {
    /**
     * viewState must be DiscoverUiState.Success; any other state makes the cast throw
     * ClassCastException, and nothing is tracked.
     */
    override fun invoke(action: String) {
        onTrack.invoke(
            DiscoverTapWelcomeTrackEvent(
                eventId = (viewState as DiscoverUiState.Success).id,
                eventName = viewState.name,
                action = action,
            )
        )
    }
}
