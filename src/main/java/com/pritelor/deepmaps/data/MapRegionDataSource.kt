/*
 * Contract for resolving a MapRegionDTO into a full MapRegion asynchronously.
 */
package com.pritelor.deepmaps.data

import com.pritelor.deepmaps.domain.MapRegionDTO
import io.reactivex.rxjava3.core.Single

interface MapRegionDataSource {
    fun getMapRegion(mapRegion: MapRegionDTO): Single<MapRegion>
}
