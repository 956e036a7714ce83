/*
 * Loads venues from a VenueRepository as RxJava Singles and turns repository results into domain
 * DTOs; a successful single-venue load also records a tap-on-venue analytics event, and region
 * loads keep only favorited venues.
 */
package com.pritelor.deepmaps.domain

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.deepmaps.analytics.DataObjectInfo
import com.pritelor.deepmaps.analytics.TapOnVenueTrackEvent
import com.pritelor.deepmaps.data.venue.VenueRepository
import com.pritelor.deepmaps.data.venue.VenueResult
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import com.xomodigital.azimov.model.Venue
import io.reactivex.rxjava3.core.Single

open class DefaultLoadVenueUseCase(
    protected open val venueDataSource: VenueRepository,
    protected open val analyticsTrackUseCase: AnalyticsTrackUseCase
) : LoadVenueUseCase {

    override fun loadVenue(venueDTO: VenueDTO): Single<VenueResultDTO> {
        return venueDataSource.getVenueWithOriginalSerial(venueDTO).map { venueResult ->
            when (venueResult) {
                is VenueResult.Success -> {
                    // Tracking runs inside map, so it happens once per subscription and only on
                    // success; an Error result records nothing.
                    trackLoadVenue(venueResult.venue)
                    VenueResultDTO.Success(venueResult.venue)
                }
                is VenueResult.Error -> VenueResultDTO.Error(venueResult.reason)
            }
        }
    }

    override fun loadFavoritedVenuesForMapRegion(mapRegionDTO: MapRegionDTO): Single<VenueListResultDTO> {
        return venueDataSource.getVenuesWithMapRegionId(mapRegionDTO).map { result ->
            if (result is VenueListResultDTO.Success) {
                // Only Success lists are filtered; for example, three venues with one favorite
                // give a one-item Success, and other results pass through unchanged.
                return@map VenueListResultDTO.Success(result.venueList.filter { it.favorite })
            }
            return@map result
        }
    }

    /**
     * Open so subclasses can change or suppress the event sent for a loaded venue.
     */
    protected open fun trackLoadVenue(venue: Venue) {
        analyticsTrackUseCase.track(
            TapOnVenueTrackEvent(
                DataObjectInfo(venue)
            )
        )
    }
}
