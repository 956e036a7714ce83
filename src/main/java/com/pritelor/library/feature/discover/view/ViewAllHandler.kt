/*
 * Opens the full list behind a view-all link by parsing the string into a Uri and navigating with
 * it, then reports the tap to analytics.
 */
package com.pritelor.library.feature.discover.view

import android.net.Uri

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.xomodigital.azimov.pojo.Nav

/**
 * Handler for showing all items in a list
 *
 * @param onShowMore On navigate callback
 * @param container Container state
 * @param viewState Composable view state
 * @param onTrack Callback for tracking
 */
class ViewAllHandler(
    private val onShowMore: (Nav) -> Unit,
    private val container: ContainerUiState,
    private val viewState: DiscoverUiState,
    private val onTrack: (TrackEvent) -> Unit,
) : (String) -> Unit {
    override fun invoke(uriString: String) {
        // Navigation runs first, so if a later cast fails, the screen has already been asked to
        // navigate but no event is sent.
        onShowMore.invoke(
            Nav(Uri.parse(uriString))
        )
        // Build tracking event based on container type and send if valid
        val event = buildViewAllTrackEvent(
            (container as SessionsUiState).type,
            viewState as DiscoverUiState.Success
        )
        event?.let { onTrack.invoke(it) }
    }
}
