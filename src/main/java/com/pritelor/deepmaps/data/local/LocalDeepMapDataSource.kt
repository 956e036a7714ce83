package com.pritelor.deepmaps.data.local

import com.pritelor.deepmaps.data.DeepMapResult
import com.pritelor.deepmaps.domain.MapProject
import io.reactivex.rxjava3.core.Single

/**
 * A datasource that gets deep maps from disk.
 */
interface LocalDeepMapDataSource {

    /**
     * Gets the deep map.
     */
    fun getDeepMap(mapProject: MapProject): Single<DeepMapResult>
}
