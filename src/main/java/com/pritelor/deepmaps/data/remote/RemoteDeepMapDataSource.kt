/*
 * Declares two ways to obtain a deep map for a MapProject, each as a Single of DeepMapResult.
 */
package com.pritelor.deepmaps.data.remote

import com.pritelor.deepmaps.data.DeepMapResult
import com.pritelor.deepmaps.domain.MapProject
import io.reactivex.rxjava3.core.Single

interface RemoteDeepMapDataSource {

    fun getDeepMap(mapProject: MapProject):  Single<DeepMapResult>

    fun getLatestDeepMap(mapProject: MapProject):  Single<DeepMapResult>

}
