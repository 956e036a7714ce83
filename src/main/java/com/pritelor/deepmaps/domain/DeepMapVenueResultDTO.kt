/*
 * Outcome of loading a venue's map: the DeepMap, the venue and its MapRegion together, or the
 * cause of failure.
 */
package com.pritelor.deepmaps.domain

import com.pritelor.deepmaps.data.MapRegion
import com.hdm_i.dm.android.deepmap.DeepMap
import com.xomodigital.azimov.model.Venue

sealed class DeepMapVenueResultDTO {
    data class Success(val map: DeepMap, val venue: Venue, val mapRegion: MapRegion) :
        DeepMapVenueResultDTO()

    data class Error(val reason: Throwable) : DeepMapVenueResultDTO()
}
