/*
 * Loads a DeepMap for a map region. It resolves the region from the data source and converts it
 * with MapProjectTransformer into the repository's request. It then fetches the map and turns the
 * repository result into DeepMapResultDTO.
 */
package com.pritelor.deepmaps.domain

import com.pritelor.deepmaps.data.DeepMapRepository
import com.pritelor.deepmaps.data.DeepMapResult
import com.pritelor.deepmaps.data.MapRegionDataSource

import io.reactivex.rxjava3.core.Single

class DefaultLoadMapUseCase(
    private val mapRegionDataSource: MapRegionDataSource,
    private val deepMapRepository: DeepMapRepository,
    private val transformer: MapProjectTransformer,
) : LoadMapUseCase {
    /**
     * The closure keeps the region from the first step so that Success can return it with the map,
     * while a repository Error returns only the reason.
     */
    override fun loadMap(mapRegionDTO: MapRegionDTO): Single<DeepMapResultDTO> {
        return mapRegionDataSource.getMapRegion(mapRegionDTO)
            .flatMap { mapRegion ->
                deepMapRepository.getDeepMap(transformer.transform(mapRegion))
                    .map { result ->
                        when (result) {
                            is DeepMapResult.Success -> DeepMapResultDTO.Success(
                                result.map,
                                mapRegion
                            )
                            is DeepMapResult.Error -> DeepMapResultDTO.Error(result.reason)
                        }
                    }
            }
    }
}
