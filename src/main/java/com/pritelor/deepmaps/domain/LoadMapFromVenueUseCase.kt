/*
 * Loads a deep map result from a venue serial as one asynchronous value.
 */
package com.pritelor.deepmaps.domain

import io.reactivex.rxjava3.core.Single

interface LoadMapFromVenueUseCase {
    fun loadMapFromVenue(venueSerialDTO: VenueSerialDTO): Single<DeepMapVenueResultDTO>
}
