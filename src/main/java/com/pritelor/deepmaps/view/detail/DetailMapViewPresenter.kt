/*
 * The venue map's presenter: bound to the view's intents from a first state.
 */
package com.pritelor.deepmaps.view.detail

import com.pritelor.core.presenter.MvpPresenter
import com.pritelor.deepmaps.view.state.DetailState

abstract class DetailMapViewPresenter : MvpPresenter<DetailMapView>() {
    abstract fun bindIntents(initialState: DetailState)
}
