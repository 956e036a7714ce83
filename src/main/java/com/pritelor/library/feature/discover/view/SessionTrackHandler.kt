/*
 * Builds an analytics event for a tapped session item from the sessions container's type, the
 * loaded event state and the tap record, and sends it when one is produced.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState

/**
 * Handler for when an item is clicked
 *
 * @param container -> Container state
 * @param viewState -> State of the view
 * @param onTrack -> Callback
 */
class SessionTrackHandler(
    private val container: ContainerUiState,
    private val viewState: DiscoverUiState,
    private val onTrack: (TrackEvent) -> Unit,
) : (SessionTrack) -> Unit {
    override fun invoke(itemTrack: SessionTrack) {
        // Both casts assume a SessionsUiState container and a Success view state; otherwise
        // ClassCastException is thrown.
        val event = buildItemTrackEvent(
            (container as SessionsUiState).type,
            viewState as DiscoverUiState.Success,
            itemTrack
        )
        // A null result from buildItemTrackEvent sends nothing.
        event?.let { onTrack.invoke(it) }
    }
}
