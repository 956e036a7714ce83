/*
 * Holds one resolved location with its optional floor level and the source, beacon or GPS, that
 * produced it.
 */
package com.pritelor.deepmaps.domain.location

import android.location.Location
import com.pritelor.deepmaps.data.location.LocationDataSourceType

/**
 * This is data class which contains information about location
 *
 * @param location the device location
 * @param level floor level of the location, can be null
 * @param source indicates which data source location was found BEACON or GPS
 */
data class LocationDTO(
    val location: Location,
    val level: Int?,
    val source: LocationDataSourceType
) {
    /**
     * Checks whether both locations have the same level and coordinates.
     */
    fun isSameLocation(locationDTO: LocationDTO): Boolean {
        // Coordinates are compared as exact doubles, and time and accuracy are ignored. Two null
        // levels count as equal.
        return level == locationDTO.level && location.latitude == locationDTO.location.latitude && location.longitude == locationDTO.location.longitude
    }
}
