/*
 * Function object that maps a venue serial to its map region serial. Any result of zero or below
 * counts as not found and fails the Single with IllegalArgumentException. The class is open, so
 * subclasses can replace the lookup.
 */
package com.pritelor.deepmaps.data

import com.pritelor.deepmaps.LongOnErrorIfNotDisposed
import io.reactivex.rxjava3.core.Single
import com.xomodigital.azimov.model.MapRegion as AzimovMapRegion

open class MapRegionIdFromVenueId: (Long) -> Single<Long> {
    override fun invoke(id: Long): Single<Long> {
        return Single.create { source ->
            AzimovMapRegion.getMapRegionSerialFromVenueSerial(id).also {
                if (it > 0) source.onSuccess(it)
                else source.LongOnErrorIfNotDisposed(IllegalArgumentException("No MapRegion found with given venue serial"))
            }
        }
    }
}
