/*
 * Click handler for an attendee journey container's "view all" link. It parses the given string
 * into a URI and hands it to onShowMore as a Nav. It then builds a view-all track event from the
 * journey container's type and the successful screen state, and passes any non-null event to
 * onTrack.
 */
package com.pritelor.library.feature.discover.view

import android.net.Uri

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.xomodigital.azimov.pojo.Nav

internal class AttendeeJourneyViewAllHandler(private val onShowMore: (Nav) -> Unit, private val container: ContainerUiState, private val viewState: DiscoverUiState, private val onTrack: (TrackEvent) -> Unit) : (String) -> Unit {
    override fun invoke(uriString: String) {
                                    // Navigation comes first, so it is never held back by the
                                    // tracking step below.
                                    onShowMore(Nav(Uri.parse(uriString)))
                                    // Requires container to be an AttendeeJourneyUiState and
                                    // viewState a DiscoverUiState.Success. A failed cast throws
                                    // after navigation was requested. A null event skips tracking.
                                    buildViewAllTrackEvent(
                                        (container as AttendeeJourneyUiState).type,
                                        viewState as DiscoverUiState.Success
                                    )?.let { trackEvent ->
                                        onTrack(trackEvent)
                                    }
                                }
}
