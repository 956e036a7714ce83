/*
 * Loads the deep map for a map region, emitting a single result.
 */
package com.pritelor.deepmaps.domain

import io.reactivex.rxjava3.core.Single

interface LoadMapUseCase {
    fun loadMap(mapRegionDTO: MapRegionDTO): Single<DeepMapResultDTO>
}
