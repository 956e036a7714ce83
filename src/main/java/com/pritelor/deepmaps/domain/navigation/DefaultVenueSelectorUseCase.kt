/*
 * Answers venue lookups for a map region by handing them straight to VenueRepository, with no
 * filtering or caching of its own.
 */
package com.pritelor.deepmaps.domain.navigation

import com.pritelor.deepmaps.data.venue.VenueRepository
import com.pritelor.deepmaps.domain.MapRegionDTO

import io.reactivex.rxjava3.core.Single

internal class DefaultVenueSelectorUseCase(private val venueRepository: VenueRepository) :
    VenueSelectorUseCase {
    override fun getVenuesForMapRegion(mapRegionDTO: MapRegionDTO): Single<VenueListResultDTO> {
        return venueRepository.getVenuesWithMapRegionId(mapRegionDTO)
    }
}
