/*
 * Click handler for an entities container's "view all" link. It asks onShowMore to navigate to the
 * parsed URI, then builds a view-all analytics event from the container type and the successful
 * screen state. When such an event is produced, it goes to onTrack.
 */
package com.pritelor.library.feature.discover.view

import android.net.Uri

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.model.entities.EntitiesUiState
import com.xomodigital.azimov.pojo.Nav

internal class EntitiesViewAllHandler(private val onShowMore: (Nav) -> Unit, private val container: ContainerUiState, private val viewState: DiscoverUiState, private val onTrack: (TrackEvent) -> Unit) : (String) -> Unit {
    override fun invoke(uriString: String) {
                    // Navigation is requested before anything else, so it happens even when no
                    // track event follows.
                    onShowMore(Nav(Uri.parse(uriString)))
                    // container must be an EntitiesUiState and viewState a
                    // DiscoverUiState.Success. Otherwise a cast throws after onShowMore has
                    // already run. A null result sends nothing to onTrack.
                    buildViewAllTrackEvent(
                        (container as EntitiesUiState).type,
                        viewState as DiscoverUiState.Success
                    )?.let { trackEvent ->
                        onTrack(trackEvent)
                    }
                }
}
