/*
 * Loads the map that holds a venue. It fetches the venue by serial and passes the venue's serial
 * to the injected function to get a map region id. It then hands that id to LoadMapUseCase and
 * joins the venue to the map it returns. Error values from either stage come out as
 * DeepMapVenueResultDTO.Error. Errors raised inside the Singles pass through as stream errors
 * instead.
 */
package com.pritelor.deepmaps.domain

import com.pritelor.deepmaps.data.venue.VenueRepository
import com.pritelor.deepmaps.data.venue.VenueResult

import io.reactivex.rxjava3.core.Single

/**
 * mapRegionIdFromVenueId is called with the venue's Long serial, not its String id.
 */
class DefaultLoadMapFromVenueUseCase(
    private val venueRepository: VenueRepository,
    private val mapRegionIdFromVenueId: (Long) -> Single<Long>,
    private val loadDeepMapUseCase: LoadMapUseCase,
) : LoadMapFromVenueUseCase {
    override fun loadMapFromVenue(venueSerialDTO: VenueSerialDTO): Single<DeepMapVenueResultDTO> {
        return venueRepository.getVenueWithSerial(venueSerialDTO)
            .flatMap { venueResult ->
                when (venueResult) {
                    is VenueResult.Success -> {
                        // Resolve the venue's map region, load its map, then attach the venue
                        mapRegionIdFromVenueId(venueResult.venue.serial)
                            .flatMap { loadDeepMapUseCase.loadMap(MapRegionDTO(it)) }
                            .map { deepMapResult ->
                                when (deepMapResult) {
                                    is DeepMapResultDTO.Success -> {
                                        DeepMapVenueResultDTO.Success(
                                            deepMapResult.map,
                                            venueResult.venue, deepMapResult.mapRegion
                                        )
                                    }

                                    is DeepMapResultDTO.Error -> {
                                        DeepMapVenueResultDTO.Error(deepMapResult.reason)
                                    }
                                }
                            }
                    }

                    is VenueResult.Error -> {
                        // Single.just makes both flatMap branches return the same Single type, and
                        // no region lookup or map load runs.
                        Single.just(DeepMapVenueResultDTO.Error(venueResult.reason))
                    }
                }
            }
    }
}
