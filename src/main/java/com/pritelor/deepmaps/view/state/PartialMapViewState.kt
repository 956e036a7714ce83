/*
 * Turns each map update into a full MapViewState by reducing it against the previous state.
 * Loading and Error replace the previous state outright. Data merges: any field the incoming
 * MapDataViewModel leaves empty is filled from the previous data, and some flags are recomputed
 * along the way. The incoming model is changed in place and then wrapped in the returned state, so
 * the same object passed to Data ends up inside the new state.
 */
package com.pritelor.deepmaps.view.state

import com.pritelor.deepmaps.view.model.CenterViewModel
import com.pritelor.deepmaps.view.model.MapDataViewModel
import com.pritelor.deepmaps.view.model.MapLocationViewModel
import com.pritelor.deepmaps.view.model.MapVenueViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.model.VenueHighlightViewModel

sealed class PartialMapViewState {

    abstract fun reduce(previousState: MapViewState): MapViewState

    class Loading() : PartialMapViewState() {

        override fun reduce(previousState: MapViewState): MapViewState {
            // Loading keeps nothing from the previous state, so any map data is gone until the
            // next Data arrives.
            return MapViewState(loading = true)
        }
    }

    class Data(private val data: MapDataViewModel) : PartialMapViewState() {

        override fun reduce(previousState: MapViewState): MapViewState {
            // With no map in the update, the previous map is reused and reload is cleared. A
            // different map forces reload to true. The same map leaves reload as the update set
            // it.
            if (data.map == null) {
                data.map = previousState.data?.map
                data.reload = false
            } else if (data.map != previousState.data?.map) {
                data.reload = true
            }

            if (data.level == null) {
                data.level = previousState.data?.level
            }

            previousState.data?.centerModel?.let { centerModel ->
                if (data.centerModel == null) {
                    // Previous centre ids are carried over with the flag false, and only when the
                    // update brings no centre of its own.
                    data.centerModel = CenterViewModel(centerModel.centerIds, false)
                }
            }

            previousState.data?.venueModel?.let { venueModel ->
                // Keep the previous venue unless a pannable or missing location replaces it,
                // except when highlights are being drawn
                if (data.location != null && data.location?.pan == false ||
                    data.venueHighlightViewModel?.draw == true
                ) {
                    // Because && binds tighter than ||, the previous venue is copied (flag false)
                    // when the location does not pan or when highlights are drawn.
                    data.venueModel =
                        MapVenueViewModel(venueModel.featureId, venueModel.venue, false)
                }
            }

            // Previous favourites that are missing from the new highlight list are appended with
            // favorite reset. For example, previous [A(fav), B] and new [B] give [B,
            // A(favorite=false)], drawn with draw = true.
            previousState.data?.venueHighlightViewModel?.let { venueHighlightViewModel ->
                data.venueHighlightViewModel?.let { dataVenueHighlightViewModel ->
                    val missingFavorites = venueHighlightViewModel.venues.filter { it.favorite }
                        .subtract(dataVenueHighlightViewModel.venues).map {
                            it.copy(favorite = false)
                        }

                    data.venueHighlightViewModel = VenueHighlightViewModel(
                        dataVenueHighlightViewModel.venues + missingFavorites, true
                    )
                } ?: run {
                    // If the update brings no highlights, the previous ones are kept, and they are
                    // redrawn only when the map is reloading.
                    data.venueHighlightViewModel =
                        VenueHighlightViewModel(venueHighlightViewModel.venues, data.reload)
                }
            }

            data.location?.let {
                // A panning location that has a level moves the map to that level. With no
                // location, the previous one is kept but pan is set to false.
                if (it.level != null && it.pan) {
                    data.level = it.level
                }
            } ?: run {
                previousState.data?.location?.let {
                    data.location = MapLocationViewModel(it.location, it.level, false)
                }
            }

            // Navigation left out of the update is copied from the previous state, with
            // selectedStep defaulting to 0. CANCEL drops navigation, and NAVIGATE clears the
            // level.
            if (data.navigation == null && previousState.data?.navigation != null) {
                data.navigation = NavigationViewModel(
                    previousState.data?.navigation?.to,
                    previousState.data?.navigation?.from,
                    previousState.data?.navigation?.state,
                    previousState.data?.navigation?.selectedStep ?: 0
                )
            } else {
                if (data.navigation?.state == NavigationState.CANCEL) {
                    data.navigation = null
                } else {
                    if (data.navigation?.state == NavigationState.NAVIGATE) {
                        data.level = null
                    }
                }
            }

            if (data.navigation != null) {
                // This runs after the venue merge above, so any navigation always clears the
                // selected venue.
                data.venueModel = null
            }

            return MapViewState(data = data)
        }
    }

    class Error(private val reason: Throwable) : PartialMapViewState() {

        override fun reduce(previousState: MapViewState): MapViewState {
            // Error, like Loading, discards all previous map data.
            return MapViewState(error = reason)
        }
    }
}
