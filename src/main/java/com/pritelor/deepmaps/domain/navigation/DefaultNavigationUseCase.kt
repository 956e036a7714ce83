/*
 * Fills in the user's own location for a navigation request before it is shown. When the view
 * model is in planning state and either endpoint is marked as the user's location, one fix is
 * taken from findMeUseCase and turned into a location view model and an optional display error. A
 * new NavigationViewModel is then built from them. Any other input passes through unchanged. The
 * config decides whether GPS fixes may be used and which level to assume.
 */
package com.pritelor.deepmaps.domain.navigation

import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.data.location.LocationDataSourceType
import com.pritelor.deepmaps.domain.location.FindMeUseCase
import com.pritelor.deepmaps.domain.location.LocationResultDTO
import com.pritelor.deepmaps.domain.location.error.LocationError
import com.pritelor.deepmaps.domain.location.error.LocationErrorType
import com.pritelor.deepmaps.view.model.NavigationLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel

import io.reactivex.rxjava3.core.Single

internal class DefaultNavigationUseCase(
    private val config: DeepMapConfig,
    private val findMeUseCase: FindMeUseCase
) : NavigationUseCase {
    override fun processNavigationViewModel(navigationViewModel: NavigationViewModel): Single<NavigationViewModel> {
        return Single.just(navigationViewModel)
            .flatMap {
                // Only PLANNING triggers a lookup, so other states keep the endpoints they already
                // hold.
                if (it.state == NavigationState.PLANNING && ((it.from?.isUserLoc == true || it.to?.isUserLoc == true))) {
                    findMeUseCase.getSingleLocation()
                        .map { findMeResult ->
                            val userLocViewModel = parseNavigationLocationViewModel(findMeResult)
                            // If both endpoints are marked, both get the same location object.
                            val from = if (it.from?.isUserLoc == true) userLocViewModel else it.from
                            val to = if (it.to?.isUserLoc == true) userLocViewModel else it.to
                            val displayError = parseError(findMeResult)
                            NavigationViewModel(to, from, it.state, it.selectedStep, it.pan, displayError)
                        }
                } else {
                    Single.just(it)
                }
            }
    }

    private fun parseNavigationLocationViewModel(locationResultDTO: LocationResultDTO): NavigationLocationViewModel {

        // A GPS fix with GPS navigation turned off is treated like no fix: the endpoint has no
        // point and only asks for its position to be calculated.
        return if (locationResultDTO is LocationResultDTO.Success
            && !config.useGPSForNavigation()
            && locationResultDTO.location.source == LocationDataSourceType.GPS
        ) {
            NavigationLocationViewModel(isUserLoc = true)
        } else if (locationResultDTO is LocationResultDTO.Success) {
            NavigationLocationViewModel(
                location = locationResultDTO.location.location,
                level = locationResultDTO.location.level ?: config.defaultLevelForNavigation(),
                isUserLoc = true
            )
        } else {
            NavigationLocationViewModel(isUserLoc = true)
        }
    }

    private fun parseError(locationResultDTO: LocationResultDTO): LocationError? {
        return if (locationResultDTO is LocationResultDTO.Error) {
            // Both not-found reasons collapse into NAVIGATION_NO_BEACON, and any other error is
            // passed through as it is.
            if (locationResultDTO.reason.type == LocationErrorType.BEACON_LOCATION_NOT_FOUND
                || locationResultDTO.reason.type == LocationErrorType.GPS_LOCATION_NOT_FOUND) {
                LocationError(LocationErrorType.NAVIGATION_NO_BEACON)
            } else {
                locationResultDTO.reason
            }
        } else if (locationResultDTO is LocationResultDTO.Success && locationResultDTO.location.level == null) {
            if (config.useGPSForNavigation()) {
                LocationError(LocationErrorType.NAVIGATION_NO_BEACON_WITH_GPS)
            } else {
                LocationError(LocationErrorType.NAVIGATION_NO_BEACON)
            }
        } else {
            null
        }
    }
}
