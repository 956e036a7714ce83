/*
 * Reads a region's tiles URL and deep map centre ids from the local database and emits them as a
 * MapRegion. Only the first cursor row is used. If no URL is found, the Single fails with
 * IllegalArgumentException.
 */
package com.pritelor.deepmaps.data

import com.pritelor.deepmaps.MapRegionOnErrorIfNotDisposed
import com.pritelor.deepmaps.domain.MapRegionDTO
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.exceptions.UndeliverableException
import com.xomodigital.azimov.model.MapRegion as AzimovMapRegion

class DefaultMapRegionDataSource : MapRegionDataSource {

    companion object {
        private const val TAG = "DefaultMapRegionDataSource"
    }

    override fun getMapRegion(mapRegion: MapRegionDTO): Single<MapRegion> {
        return Single.create { source ->
            var url: String? = null
            // Stays empty if the centre id column is not found.
            var mapCentreIds: MutableList<String> = mutableListOf()

            AzimovMapRegion.getMapRegionCursor(mapRegion.id).use { cur ->
                if (cur.moveToNext()) {
                    val idColumnIndex: Int = cur.getColumnIndex("deep_map_centre_id")
                    if (idColumnIndex > 0) {
                        // A null column becomes "", and "".split(",") gives [""], so the list
                        // holds one empty string. For example, "a,b" gives [a, b].
                        val ids = if (!cur.isNull(idColumnIndex)) cur.getString(idColumnIndex) else ""
                        mapCentreIds.addAll(ids.split(","))
                    }

                    val urlColumnIndex = cur.getColumnIndex("tiles_url")
                    if (urlColumnIndex > 0) {
                        url = cur.getString(urlColumnIndex)
                    }
                }
            }

            // url is still null when the cursor had no row or no tiles_url column.
            url?.let {
                try { source.onSuccess(MapRegion(mapRegion.id, it, mapCentreIds)) }
                catch (ex: UndeliverableException) {
                    // An UndeliverableException raised during delivery is logged here instead of
                    // propagating.
                    Log.e(TAG, "Exception thrown after source disposed: ${ex.message}")
                }
            } ?: source.MapRegionOnErrorIfNotDisposed(IllegalArgumentException("No MapRegion found with given arguments"))
        }
    }
}
