/*
 * Outcome of listing a map region's venues: the venues, or why the list failed.
 */
package com.pritelor.deepmaps.domain.navigation

import com.pritelor.deepmaps.data.venue.VenueObject

sealed class VenueListResultDTO {
    data class Success(val venueList: List<VenueObject>) : VenueListResultDTO()
    data class Error(val reason: Throwable) : VenueListResultDTO()
}
