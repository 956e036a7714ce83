/*
 * Outcome of loading a map: the loaded DeepMap with its MapRegion, or the cause of failure.
 */
package com.pritelor.deepmaps.domain

import com.pritelor.deepmaps.data.MapRegion
import com.hdm_i.dm.android.deepmap.DeepMap

sealed class DeepMapResultDTO {
    data class Success(val map: DeepMap, val mapRegion: MapRegion) : DeepMapResultDTO()
    data class Error(val reason: Throwable) : DeepMapResultDTO()
}
