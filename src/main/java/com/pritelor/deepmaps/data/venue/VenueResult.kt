/*
 * Outcome of a venue lookup in the event database: the venue, or why there is none.
 */
package com.pritelor.deepmaps.data.venue

import com.xomodigital.azimov.model.Venue

sealed class VenueResult {
    data class Success(val venue: Venue) : VenueResult()
    data class Error(val reason: Throwable) : VenueResult()
}
