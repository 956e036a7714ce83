/*
 * Reducers that build the next DetailState from the previous one. Loading and Error discard
 * earlier data. Data fills the gaps in the incoming model from the previous model and then wraps
 * it in a new state. The incoming DetailDataViewModel is changed in place, so it is the same
 * object that ends up in the returned state.
 */
package com.pritelor.deepmaps.view.state

import com.pritelor.deepmaps.view.model.DetailDataViewModel
import com.pritelor.deepmaps.view.model.MapLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.model.VenueHighlightViewModel

sealed class PartialDetailState {
    abstract fun reduce(previousState: DetailState): DetailState
    class Loading : PartialDetailState() {
        override fun reduce(previousState: DetailState): DetailState {
            return DetailState(loading = true)
        }
    }

    class Data(private val data: DetailDataViewModel) : PartialDetailState() {
        override fun reduce(previousState: DetailState): DetailState {
            // A missing map is inherited without a reload, and reload is only set to true when the
            // new map differs from the previous one.
            if (data.map == null) {
                data.map = previousState.data?.map

                data.reload = false
            } else if (data.map != previousState.data?.map) {

                data.reload = true
            }

            // Each of these fields is taken from the previous data only when the new value is
            // null.
            if (data.mapRegionId == null) data.mapRegionId = previousState.data?.mapRegionId
            if (data.originalSerial == null) data.originalSerial = previousState.data?.originalSerial
            if (data.venueInfo == null) data.venueInfo = previousState.data?.venueInfo
            if (data.title == null) data.title = previousState.data?.title

            previousState.data?.venueHighlightViewModel?.let {
                if (data.venueHighlightViewModel != null) {
                    val previousFavorites = it.venues
                        .filter { venue ->
                            venue.favorite == true
                        }

                    // Previous favorites absent from the new list are added back with favorite set
                    // to false. For example, previous favorites [A, B] and new venues [A, C] give
                    // [A, C, B(favorite=false)].
                    val missingFavorites = previousFavorites.subtract(data.venueHighlightViewModel!!.venues)
                        .map { venue ->
                            venue.copy(favorite = false)
                        }

                    data.venueHighlightViewModel = VenueHighlightViewModel(
                        data.venueHighlightViewModel!!.venues + missingFavorites,
                        true
                    )
                } else {
                    // With no new highlight, the previous venues are kept, and the reload flag
                    // decided above is passed along.
                    data.venueHighlightViewModel = VenueHighlightViewModel(it.venues, data.reload)
                }
            }

            if (data.location == null) {
                previousState.data?.location?.let {
                    // The carried-over location is rebuilt with false as its third argument, not
                    // copied as it was.
                    data.location = MapLocationViewModel(it.location, it.level, false)
                }
            }

            // A null navigation keeps the previous one, while a CANCEL state clears navigation
            // from the new state.
            if (data.navigation == null) {
                previousState.data?.navigation?.let {
                    data.navigation = NavigationViewModel(
                        it.to,
                        it.from,
                        it.state,
                        it.selectedStep
                    )
                }
            } else if (data.navigation?.state == NavigationState.CANCEL) {
                data.navigation = null
            }

            return DetailState(data = data)
        }
    }

    class Error(private val reason: Throwable) : PartialDetailState() {
        override fun reduce(previousState: DetailState): DetailState {
            return DetailState(error = reason)
        }
    }
}
