/*
 * Contract for loading a map project's deep map as one asynchronous result.
 */
package com.pritelor.deepmaps.data

import com.pritelor.deepmaps.domain.MapProject
import io.reactivex.rxjava3.core.Single

interface DeepMapRepository {
  fun getDeepMap(mapProject: MapProject): Single<DeepMapResult>
}
