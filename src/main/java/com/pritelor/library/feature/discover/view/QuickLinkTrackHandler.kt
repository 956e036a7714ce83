/*
 * Stamps each quick-link tap record with the current event's id and name, then sends it to
 * analytics as a QuickLinksTrackEvent.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.QuickLinkTrack
import com.pritelor.library.feature.discover.analytics.QuickLinksTrackEvent
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState

/**
 * Tracking handler for when a link is clicked
 *
 * @param viewState State of the view
 * @param onTrack Callback
 */
class QuickLinkTrackHandler(
    private val viewState: DiscoverUiState,
    private val onTrack: (TrackEvent) -> Unit,
) : (QuickLinkTrack) -> Unit {
    override fun invoke(quickLinkTrack: QuickLinkTrack) {
        // Only eventId and eventName are replaced, and the other fields come from the incoming
        // record. viewState must be DiscoverUiState.Success, or the cast throws.
        val track = quickLinkTrack.copy(
            eventId = (viewState as DiscoverUiState.Success).id,
            eventName = viewState.name
        )
        onTrack(QuickLinksTrackEvent(track))
    }
}
