/*
 * One answer of a location source: a location, or the reason there is none.
 */
package com.pritelor.deepmaps.domain.location

import com.pritelor.deepmaps.domain.location.error.LocationError

sealed class LocationResultDTO {
    data class Success(val location: LocationDTO) : LocationResultDTO()
    data class Error(val reason: LocationError) : LocationResultDTO()
}
