/*
 * Parcelable map screen state holding a loading flag, an optional MapDataViewModel and an optional
 * error.
 */
package com.pritelor.deepmaps.view.state

import android.os.Parcelable
import com.pritelor.deepmaps.view.model.MapDataViewModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapViewState(
    val loading : Boolean = false,
    val data: MapDataViewModel? = null,
    val error: Throwable? = null
) : Parcelable
