/*
 * Declares the find-me contract: a continuous stream of combined device locations and a one-shot
 * lookup of the first location.
 */
package com.pritelor.deepmaps.domain.location

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

interface FindMeUseCase {
    /**
     * Returns a stream of device locations combined from GPS and Beacon sources.
     */
    fun getLocation() : Flowable<LocationResultDTO>

    /**
     * Returns the first location of the device.
     */
    fun getSingleLocation() : Single<LocationResultDTO>
}
