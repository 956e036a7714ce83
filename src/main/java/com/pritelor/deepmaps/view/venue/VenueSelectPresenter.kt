/*
 * The venue picker's presenter: bound to the view's intents from a first state.
 */
package com.pritelor.deepmaps.view.venue

import com.pritelor.core.presenter.MvpPresenter

abstract class VenueSelectPresenter : MvpPresenter<VenueSelectView>() {
    abstract fun bindIntents(initialState: VenueSelectViewState)
}
