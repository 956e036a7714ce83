/*
 * Defines the map screen of an MVP view. Each get...Intent method exposes a stream of user actions
 * as view models: loading or highlighting a region, picking a feature or level, centering, finding
 * the user, or navigating. render draws the MapViewState that is computed in response.
 */
package com.pritelor.deepmaps.view

import com.pritelor.core.interfaces.IMvpView
import com.pritelor.deepmaps.view.model.CenterViewModel
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.MapFeatureViewModel
import com.pritelor.deepmaps.view.model.MapLevelViewModel
import com.pritelor.deepmaps.view.model.MapRegionViewModel
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.state.MapViewState

import io.reactivex.rxjava3.core.Observable

interface MapView : IMvpView {
    fun render(state: MapViewState)
    fun getLoadingIntent(): Observable<MapRegionViewModel>
    fun getHighlightFeatureIntent(): Observable<MapRegionViewModel>
    fun getSelectFeatureIntent(): Observable<MapFeatureViewModel>
    fun getSelectLevelIntent(): Observable<MapLevelViewModel>
    fun getCenterIntent(): Observable<CenterViewModel>
    fun getFindMeIntent(): Observable<FindMeViewModel>
    fun getNavigationIntent(): Observable<NavigationViewModel>
}
