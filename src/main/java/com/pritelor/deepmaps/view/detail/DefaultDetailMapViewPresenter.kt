/*
 * Drives a detail map screen in an MVI style. Three view intent streams (venue loading, navigation
 * requests and find-me requests) are each turned into partial states, merged, and folded over the
 * initial state into full DetailState values that the view renders on the main thread. A venue
 * load also fetches the region's favorited venues and, when asked, plans a route before it emits
 * data. All work lives in one CompositeDisposable that detach clears, so bindIntents only has an
 * effect while a view is attached.
 */
package com.pritelor.deepmaps.view.detail

import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.analytics.DataObjectInfo
import com.pritelor.deepmaps.domain.DeepMapVenueResultDTO
import com.pritelor.deepmaps.domain.LoadMapFromVenueUseCase
import com.pritelor.deepmaps.domain.LoadVenueUseCase
import com.pritelor.deepmaps.domain.MapRegionDTO
import com.pritelor.deepmaps.domain.VenueSerialDTO
import com.pritelor.deepmaps.domain.location.FindMeUseCase
import com.pritelor.deepmaps.domain.location.LocationResultDTO
import com.pritelor.deepmaps.domain.navigation.NavigationUseCase
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import com.pritelor.deepmaps.view.model.DetailDataViewModel
import com.pritelor.deepmaps.view.model.DetailVenueViewModel
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.MapLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.model.VenueHighlightViewModel
import com.pritelor.deepmaps.view.state.DetailState
import com.pritelor.deepmaps.view.state.PartialDetailState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.zipWith
import io.reactivex.rxjava3.schedulers.Schedulers

class DefaultDetailMapViewPresenter(
        private val loadMapFromVenueUseCase: LoadMapFromVenueUseCase,
        private val loadVenueUseCase: LoadVenueUseCase,
        private val navigationUseCase: NavigationUseCase,
        private val findMeUseCase: FindMeUseCase,
        private val config: DeepMapConfig
) : DetailMapViewPresenter() {

    /**
     * Holds the merged subscription from bindIntents; clear() disposes it but leaves the container
     * usable, so a later bindIntents can add to it again.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun detachView() {
        super.detachView()
        // Disposing here ends every use-case stream started by bindIntents, so no further state
        // reaches the view after it detaches.
        compositeDisposable.clear()
    }

    override fun bindIntents(initialState: DetailState) {
        // With no view attached nothing is subscribed and the call does nothing.
        view?.let { detailsView ->
            val loadMapDisposable = loadMapIntent(detailsView)
            val receiveLocationIntent = receiveLocationIntent(detailsView)
            val navigateIntent = navigateIntent(detailsView)

            // Scan emits initialState first and then each state produced by the partial state's
            // own reduce; distinctUntilChanged skips states equal to the previous one, so render
            // is not repeated. An upstream error ends the whole merged stream: the view gets a
            // DetailState holding only that reason, and later intents are ignored.
            val subscription = Observable.merge(loadMapDisposable, receiveLocationIntent, navigateIntent)
                    .scan(initialState) { state, partialState -> partialState.reduce(state) }
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ view?.render(it) }, { view?.render(DetailState(error = it)) })
            compositeDisposable.add(subscription)
        }
    }

    private fun loadMapIntent(detailsView: DetailMapView): Observable<PartialDetailState> {
        // flatMap lets every loading intent run to completion even when a newer one arrives, so
        // results of overlapping loads can interleave.
        return detailsView.loadingIntent.flatMap {
            // Each load emits Loading first through startWithItem, then exactly one Data or Error.
            loadMapFromVenueUseCase.loadMapFromVenue(VenueSerialDTO(it.venueSerial))
                    .flatMap { deepMapVenueResult: DeepMapVenueResultDTO ->
                        when (deepMapVenueResult) {
                            is DeepMapVenueResultDTO.Success -> {
                                // Here it is the DetailVenueViewModel from the loading intent,
                                // whose navigate flag is used later.
                                loadStateWithFavoriteVenues(deepMapVenueResult, it)
                            }
                            is DeepMapVenueResultDTO.Error -> Single.just(PartialDetailState.Error(deepMapVenueResult.reason))
                        }
                    }.toObservable().startWithItem(PartialDetailState.Loading())
        }
    }

    private fun loadStateWithFavoriteVenues(deepMapVenueResult: DeepMapVenueResultDTO.Success, item: DetailVenueViewModel): Single<PartialDetailState.Data> {
        val detailStateViewModel = DetailDataViewModel(
            deepMapVenueResult.map,
            deepMapVenueResult.mapRegion.id,
            false,
            deepMapVenueResult.venue.original_serial(),
            deepMapVenueResult.venue.name(),
            true,
            venueInfo = DataObjectInfo(deepMapVenueResult.venue)
        )

        // zipWith pairs the favorites result with the view model built above, and map mutates that
        // same object, so later steps read detailStateViewModel directly. A favorites Error
        // becomes an empty highlight list, so the load never fails because of it.
        return loadVenueUseCase
            .loadFavoritedVenuesForMapRegion(MapRegionDTO(deepMapVenueResult.mapRegion.id))
            .zipWith(Single.just(detailStateViewModel))
            .map { (venueListResultDTO, detailData) ->
                detailData.venueHighlightViewModel = VenueHighlightViewModel(
                    when (venueListResultDTO) {
                        is VenueListResultDTO.Success -> venueListResultDTO.venueList
                        is VenueListResultDTO.Error -> emptyList()
                    },
                    true
                )
            }
            .flatMap {
                if (item.navigate) {
                    val navigationViewModel = NavigationViewModel(
                        to = NavigationLocationViewModel(
                            originalSerial = deepMapVenueResult.venue.original_serial(),
                            title = deepMapVenueResult.venue.name()
                        ),
                        from = if (config.findMeEnabled()) {
                            // The user's own location is the route source only when find-me is
                            // enabled; otherwise the source is null.
                            NavigationLocationViewModel(isUserLoc = true)
                        } else {
                            null
                        },
                        state = NavigationState.PLANNING,
                    )

                    navigationUseCase.processNavigationViewModel(navigationViewModel)
                        .map {
                            // The processed navigation is stored on the same view model that
                            // already holds the highlights.
                            detailStateViewModel.navigation = it
                            PartialDetailState.Data(detailStateViewModel)
                        }

                } else {
                    Single.just(PartialDetailState.Data(detailStateViewModel))
                }
            }
    }

    /**
     * Each navigation intent yields Data carrying only the navigation, which reduce merges into
     * the current state; flatMap lets concurrent requests all complete.
     */
    private fun navigateIntent(detailsView: DetailMapView): Observable<PartialDetailState> = detailsView.navigationIntent.flatMap { navigationViewModel ->
        navigationUseCase.processNavigationViewModel(navigationViewModel)
            .map { PartialDetailState.Data(DetailDataViewModel(navigation = it)) }
            .toObservable()
    }

    /**
     * switchMap drops the previous location subscription when a new find-me intent arrives, so
     * only the latest mode feeds state: userTriggered true takes one fix, false follows continuous
     * updates.
     */
    private fun receiveLocationIntent(mapView: DetailMapView): Observable<PartialDetailState> = mapView.findMeIntent.switchMap { findMeViewModel ->
        when (findMeViewModel.userTriggered) {
            // The Single is turned into a Flowable so both branches share one type for map and
            // toObservable.
            true -> findMeUseCase.getSingleLocation().toFlowable()
            false -> findMeUseCase.getLocation()
        }.map {
            // Location failures become Data carrying the error rather than
            // PartialDetailState.Error, so a failed fix does not terminate the stream; only
            // user-triggered fixes set requiresFocus.
            when (it) {
                is LocationResultDTO.Success -> PartialDetailState.Data(
                    DetailDataViewModel(
                        location = MapLocationViewModel(
                            location = it.location.location,
                            level = it.location.level,
                            pan = findMeViewModel.userTriggered
                        )
                    )
                )
                is LocationResultDTO.Error -> PartialDetailState.Data(
                    DetailDataViewModel(
                        location = MapLocationViewModel(error = it.reason)
                    )
                )
            }
        }.toObservable()
    }
}
