/*
 * Looks up, among the maps installed on the device, one whose customer, project and creation date
 * all equal those of the given project, and emits it through a Single as a DeepMapResult success
 * or as an error.
 */
package com.pritelor.deepmaps.data.local

import com.pritelor.deepmaps.DeepMapResultOnErrorIfNotDisposed
import com.pritelor.deepmaps.data.DeepMapResult
import com.pritelor.deepmaps.domain.MapProject
import com.hdm_i.dm.android.utils.MapSDKUtil
import com.xomodigital.azimov.Controller
import io.reactivex.rxjava3.core.Single

/**
 * Default implementation of the [LocalDeepMapDataSource].
 *
 * Simple implementation that just looks for a deep map with all the same values.
 */
class DefaultLocalDeepMapDataSource : LocalDeepMapDataSource {

    override fun getDeepMap(mapProject: MapProject) = Single.create<DeepMapResult> {

        // The first match is taken. A project with a null creation date never matches, so the
        // Single then always takes the error branch.
        val deepMap = MapSDKUtil.getInstalledMaps(Controller.getContext()).firstOrNull { deep ->
            deep.customerName == mapProject.customer && deep.projectName == mapProject.project
                    && mapProject.creationDate != null && deep.creationDate == mapProject.creationDate
        }

        if (deepMap != null) {
            it.onSuccess(DeepMapResult.Success(deepMap))
        } else {
            it.DeepMapResultOnErrorIfNotDisposed(IllegalArgumentException("No map exists with given values"))
        }
    }
}
