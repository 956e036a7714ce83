/*
 * Requests the deep-map use cases take: a map region by serial, a venue by original serial or by
 * serial; and the outcome of loading one venue.
 */
package com.pritelor.deepmaps.domain

import com.xomodigital.azimov.model.Venue

data class MapRegionDTO(val id: Long)

data class VenueDTO(val originalSerial: String)

data class VenueSerialDTO(val serial: Long)

sealed class VenueResultDTO {
    data class Success(val venue: Venue) : VenueResultDTO()
    data class Error(val reason: Throwable) : VenueResultDTO()
}
