/*
 * Turns each EntityTrack from a recommended-entity tap into a
 * DiscoverTapRecommendedEntityTrackEvent that carries the screen's id and name, and hands it to
 * onTrack.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapRecommendedEntityTrackEvent
import com.pritelor.library.feature.discover.analytics.EntityTrack
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState

internal class DiscoverScreenEntityTrackHandler(
    private val viewState: DiscoverUiState,
    private val onTrack: (TrackEvent) -> Unit
) : (EntityTrack) -> Unit {
    override fun invoke(entityTrack: EntityTrack) {
        // viewState is cast to Success on every call, so any other state throws
        // ClassCastException. The cast also lets name be read without a second cast.
        onTrack(
            DiscoverTapRecommendedEntityTrackEvent(
                (viewState as DiscoverUiState.Success).id,
                viewState.name,
                entityTrack
            )
        )
    }
}
