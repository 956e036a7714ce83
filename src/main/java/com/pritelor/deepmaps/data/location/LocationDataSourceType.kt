package com.pritelor.deepmaps.data.location

/**
 * Type of data
 */
enum class LocationDataSourceType {
    /**
     * This data came from the gps
     */
    GPS,

    /**
    This data came straight from beacons
     */
    BEACON

}
