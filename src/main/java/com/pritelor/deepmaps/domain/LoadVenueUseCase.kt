/*
 * Domain contract for loading one venue, or a map region's favorited venues, each as a single
 * asynchronous result.
 */
package com.pritelor.deepmaps.domain

import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import io.reactivex.rxjava3.core.Single

interface LoadVenueUseCase {
    fun loadVenue(venueDTO: VenueDTO): Single<VenueResultDTO>
    fun loadFavoritedVenuesForMapRegion(mapRegionDTO: MapRegionDTO): Single<VenueListResultDTO>
}
