package com.pritelor.deepmaps.data.location

import com.pritelor.deepmaps.domain.location.LocationResultDTO
import io.reactivex.rxjava3.core.Flowable

/**
 * Location data source - gives a stream of locations.
 */
interface LocationDataSource {

    /**
     * Gets the location stream
     */
    val locationStream: Flowable<LocationResultDTO>

}
