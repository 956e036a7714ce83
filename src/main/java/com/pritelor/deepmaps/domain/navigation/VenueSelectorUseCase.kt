/*
 * Contract for fetching the venues of a map region as a single result.
 */
package com.pritelor.deepmaps.domain.navigation

import com.pritelor.deepmaps.domain.MapRegionDTO

import io.reactivex.rxjava3.core.Single

interface VenueSelectorUseCase {
    fun getVenuesForMapRegion(mapRegionDTO: MapRegionDTO): Single<VenueListResultDTO>
}
