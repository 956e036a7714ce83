/*
 * Looks up venues reactively, each call emitting one result: by venue, by serial, or for a map
 * region.
 */
package com.pritelor.deepmaps.data.venue

import com.pritelor.deepmaps.domain.MapRegionDTO
import com.pritelor.deepmaps.domain.VenueDTO
import com.pritelor.deepmaps.domain.VenueSerialDTO
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO

import io.reactivex.rxjava3.core.Single

interface VenueRepository {
    fun getVenueWithOriginalSerial(venueDTO: VenueDTO): Single<VenueResult>
    /**
     * Callers branch on the Success and Error cases of VenueResult.
     */
    fun getVenueWithSerial(venueSerialDTO: VenueSerialDTO): Single<VenueResult>
    fun getVenuesWithMapRegionId(mapRegionDTO: MapRegionDTO): Single<VenueListResultDTO>
}
