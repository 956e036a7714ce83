/*
 * Contract between a detail map view and its presenter: the view exposes three intent streams and
 * receives each combined DetailState through render.
 */
package com.pritelor.deepmaps.view.detail

import com.pritelor.core.interfaces.IMvpView
import com.pritelor.deepmaps.view.model.DetailVenueViewModel
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.state.DetailState
import io.reactivex.rxjava3.core.Observable

interface DetailMapView : IMvpView {

    /**
     * Each emission starts a venue load in the presenter.
     */
    val loadingIntent: Observable<DetailVenueViewModel>

    fun render(state: DetailState)

    val navigationIntent: Observable<NavigationViewModel>
    val findMeIntent: Observable<FindMeViewModel>
}
