/*
 * What one web surveys tab shows: its surveys (ListModel) or its empty state (EmptyModel).
 * Serializable, as it travels in WebSurveysListFragment's arguments.
 */
package com.pritelor.websurveys.view

import androidx.annotation.DrawableRes
import java.io.Serializable

sealed class WebSurveysViewModel : Serializable {
    abstract val tabTitle: String

    data class ListModel(
        override val tabTitle: String,
        val surveyList: List<Survey>
    ) : WebSurveysViewModel() {
        data class Survey(val title: String, val url: String) : Serializable
    }

    data class EmptyModel(
        override val tabTitle: String,
        @DrawableRes val image: Int,
        val title: String,
        val subtitle: String
    ) : WebSurveysViewModel()
}
