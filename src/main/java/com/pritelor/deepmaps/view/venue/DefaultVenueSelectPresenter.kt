/*
 * Drives the venue selection screen in a model-view-intent loop. Load requests and filter changes
 * from the view become partial states. These are merged and folded with scan over the initial
 * state, and each resulting state is rendered on the Android main thread. The subscription is held
 * in a CompositeDisposable that detachView clears, so bindIntents has an effect only while a view
 * is attached.
 */
package com.pritelor.deepmaps.view.venue

import com.pritelor.deepmaps.domain.MapRegionDTO
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import com.pritelor.deepmaps.domain.navigation.VenueSelectorUseCase
import com.pritelor.deepmaps.view.model.VenueSelectViewModel
import com.pritelor.deepmaps.view.state.PartialVenueSelectViewState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers

class DefaultVenueSelectPresenter(private val venueSelectorUseCase: VenueSelectorUseCase) :
    VenueSelectPresenter() {

    private val compositeDisposable = CompositeDisposable()

    override fun detachView() {
        super.detachView()

        // clear() disposes the subscriptions but leaves the container usable for a later
        // bindIntents.
        compositeDisposable.clear()
    }

    override fun bindIntents(initialState: VenueSelectViewState) {

        // Nothing is subscribed when no view is attached.
        view?.let {
            val venueListIntent = getVenueListIntent(it)
            val venueFilterIntent = getVenueFilterIntent(it)

            // Each partial state is reduced against the latest state. distinctUntilChanged then
            // skips a render whenever the result equals the previous one.
            val subscribe = Observable.merge(
                venueListIntent,
                venueFilterIntent
            ).scan(
                initialState,
                BiFunction { previousState: VenueSelectViewState, partialState: PartialVenueSelectViewState ->
                    partialState.reduce(previousState)
                }
            ).distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.render(it) }, { view?.render(VenueSelectViewState(error = it)) })

            compositeDisposable.add(subscribe)
        }
    }

    private fun getVenueListIntent(venueSelectView: VenueSelectView): Observable<PartialVenueSelectViewState> {

        // Each loading emission starts its own lookup by region id and emits Loading before the
        // result. Because this uses switchMap, a newer request disposes the earlier lookup.
        return venueSelectView.loadingIntent.switchMap {
            venueSelectorUseCase.getVenuesForMapRegion(MapRegionDTO(it.id))
                .map { result ->
                    when (result) {
                        is VenueListResultDTO.Success -> PartialVenueSelectViewState.Data(
                            VenueSelectViewModel(
                                venues = result.venueList
                            )
                        )
                        is VenueListResultDTO.Error -> PartialVenueSelectViewState.Error(result.reason)
                    }
                }
                .toObservable()
                .startWithItem(PartialVenueSelectViewState.Loading())
        }
    }

    private fun getVenueFilterIntent(venueSelectView: VenueSelectView): Observable<PartialVenueSelectViewState> {
        // Each filter emission becomes a Data update that carries only the filter text.
        return venueSelectView.filterIntent
            .map {
                PartialVenueSelectViewState.Data(
                    VenueSelectViewModel(
                        filterText = it.filterText
                    )
                )
            }
    }
}
