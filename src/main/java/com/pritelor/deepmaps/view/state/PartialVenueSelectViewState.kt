/*
 * Reducers for the venue picker's state. Loading and Error replace the previous state; Data
 * keeps the venue list or the search text the update leaves out from the previous data.
 */
package com.pritelor.deepmaps.view.state

import com.pritelor.deepmaps.view.model.VenueSelectViewModel
import com.pritelor.deepmaps.view.venue.VenueSelectViewState

sealed class PartialVenueSelectViewState {
    abstract fun reduce(previousState: VenueSelectViewState): VenueSelectViewState

    class Loading : PartialVenueSelectViewState() {
        override fun reduce(previousState: VenueSelectViewState) = VenueSelectViewState(loading = true)
    }

    class Data(private val data: VenueSelectViewModel) : PartialVenueSelectViewState() {
        override fun reduce(previousState: VenueSelectViewState): VenueSelectViewState {
            val previous = previousState.data
            return VenueSelectViewState(
                data = VenueSelectViewModel(
                    data.venueList ?: previous?.venueList,
                    data.filter ?: previous?.filter
                )
            )
        }
    }

    class Error(private val reason: Throwable) : PartialVenueSelectViewState() {
        override fun reduce(previousState: VenueSelectViewState) = VenueSelectViewState(error = reason)
    }
}
