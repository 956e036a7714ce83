/*
 * Parcelable detail screen state, where a loading flag, a data model or an error is set by
 * PartialDetailState reducers.
 */
package com.pritelor.deepmaps.view.state

import android.os.Parcelable
import com.pritelor.deepmaps.view.model.DetailDataViewModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailState(
    val loading: Boolean = false,
    val data: DetailDataViewModel? = null,
    val error: Throwable? = null
) : Parcelable
