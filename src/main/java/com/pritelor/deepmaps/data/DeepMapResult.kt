/*
 * Outcome of fetching a deep map from the device or the map server: the map, or why it failed.
 */
package com.pritelor.deepmaps.data

import com.hdm_i.dm.android.deepmap.DeepMap

sealed class DeepMapResult {
    data class Success(val map: DeepMap) : DeepMapResult()
    data class Error(val reason: Throwable) : DeepMapResult()
}
