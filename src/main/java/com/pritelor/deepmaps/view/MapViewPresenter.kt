/*
 * The map screen's presenter: bound to the view's intents from a first state.
 */
package com.pritelor.deepmaps.view

import com.pritelor.core.presenter.MvpPresenter
import com.pritelor.deepmaps.view.state.MapViewState

abstract class MapViewPresenter : MvpPresenter<MapView>() {
    abstract fun bindIntents(initialState: MapViewState)
}
