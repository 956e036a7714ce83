/*
 * Turns user intents from a MapView into map screen states with the model-view-intent pattern.
 * Each intent method maps one view stream to PartialMapViewState reducers, calling use cases for
 * map, venue, location and navigation data and firing analytics along the way. bindIntents merges
 * all reducers, folds them into a single MapViewState with scan and renders each new state on the
 * main thread. The subscription lives in compositeDisposable until detachView clears it, so
 * bindIntents must run after a view is attached.
 */
package com.pritelor.deepmaps.view

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.analytics.ChangeFloorTrackEvent
import com.pritelor.deepmaps.analytics.TapCenterButtonTrackEvent
import com.pritelor.deepmaps.analytics.TapFindMeTrackEvent
import com.pritelor.deepmaps.analytics.TapRouteTrackEvent
import com.pritelor.deepmaps.domain.DeepMapResultDTO
import com.pritelor.deepmaps.domain.LoadMapUseCase
import com.pritelor.deepmaps.domain.LoadVenueUseCase
import com.pritelor.deepmaps.domain.MapRegionDTO
import com.pritelor.deepmaps.domain.VenueDTO
import com.pritelor.deepmaps.domain.location.FindMeUseCase
import com.pritelor.deepmaps.domain.location.LocationResultDTO
import com.pritelor.deepmaps.domain.navigation.NavigationUseCase
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import com.pritelor.deepmaps.domain.VenueResultDTO
import com.pritelor.deepmaps.view.model.CenterViewModel
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.MapDataViewModel
import com.pritelor.deepmaps.view.model.MapFeatureViewModel
import com.pritelor.deepmaps.view.model.MapLevelViewModel
import com.pritelor.deepmaps.view.model.MapLocationViewModel
import com.pritelor.deepmaps.view.model.MapRegionViewModel
import com.pritelor.deepmaps.view.model.MapVenueViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.model.VenueHighlightViewModel
import com.pritelor.deepmaps.view.state.MapViewState
import com.pritelor.deepmaps.view.state.PartialMapViewState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The constructor parameters are the use cases each intent method calls; config supplies the
 * default level used when a map first loads.
 */
open class DefaultMapViewPresenter(
    private val loadMapUseCase: LoadMapUseCase,
    private val loadVenueUseCase: LoadVenueUseCase,
    private val findMeUseCase: FindMeUseCase,
    private val navigationUseCase: NavigationUseCase,
    internal val config: DeepMapConfig,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) : MapViewPresenter() {

    /**
     * Holds the state subscription made in bindIntents; clear disposes it but leaves the container
     * usable, so a later bind can add a new one.
     */
    protected open val compositeDisposable = CompositeDisposable()

    override fun detachView() {
        super.detachView()
        // Disposing here stops in-flight loads and location updates from rendering into a view
        // that is gone.
        compositeDisposable.clear()
    }

    override fun bindIntents(initialState: MapViewState) {
        // With no attached view there are no intent streams to read, so nothing is bound.
        val view = view ?: return

        val loadMapIntent = loadMapIntent(view)
        val centerIntent = centerIntent(view)
        val levelIntent = selectLevelIntent(view)
        val venueSelectionIntent = selectFeatureIntent(view)
        val highlightIntent = venueHighlightingIntent(view)
        val receiveLocationIntent = receiveLocationIntent(view)
        val navigateIntent = navigateIntent(view)

        // Merging in three steps groups the streams but does not change the result, since merge
        // interleaves all of them as they emit.
        val uiIntents = Observable.merge(centerIntent, levelIntent, venueSelectionIntent, highlightIntent)
        val dataIntents = Observable.merge(receiveLocationIntent, navigateIntent)
        val intents = Observable.merge(loadMapIntent, uiIntents, dataIntents)


        // Scan first emits initialState and then applies each reducer to the latest state.
        // distinctUntilChanged skips renders when a reducer yields an equal state. Upstream work
        // is subscribed on the io scheduler and results are delivered on the Android main thread.
        val statesObservable = intents
            .scan(initialState) { state, reducer -> reducer.reduce(state) }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // An error anywhere upstream ends the whole stream, so the view gets one state holding
        // only the error and receives no further updates from this binding.
        val disposable = statesObservable.subscribe(
            { state -> this.view?.render(state) },
            { error -> this.view?.render(MapViewState(error = error)) }
        )

        compositeDisposable.add(disposable)
    }

    /**
     * For each requested region, Loading is emitted first, then the single load result, so the
     * view can show progress before data arrives.
     */
    protected open fun loadMapIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getLoadingIntent()
            .flatMap { mapRegionViewModel ->
                loadMapUseCase.loadMap(MapRegionDTO(mapRegionViewModel.id))
                    .flatMap {
                        // A successful map load chains a favorites lookup; a failed one reduces
                        // straight to an Error with the reason.
                        when (it) {
                            is DeepMapResultDTO.Success -> loadVenueFavorites(mapRegionViewModel, it)
                            is DeepMapResultDTO.Error -> Single.just(PartialMapViewState.Error(it.reason))
                        }
                    }
                    .toObservable()
                    .startWithItem(PartialMapViewState.Loading())
            }
    }

    /**
     * Each center tap is tracked, then reduced to data carrying only the center view model it
     * emitted.
     */
    protected open fun centerIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getCenterIntent().doOnNext { trackCenter() }
            .map { PartialMapViewState.Data(MapDataViewModel(centerModel = it)) }
    }

    /**
     * The tracked event uses the level model itself, while the state receives its inner level
     * value.
     */
    protected open fun selectLevelIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getSelectLevelIntent().doOnNext { trackLevelChange(it) }
            .map { PartialMapViewState.Data(MapDataViewModel(level = it.level)) }
    }

    /**
     * flatMap runs venue lookups concurrently, so results for quick taps can arrive out of order.
     */
    protected open fun selectFeatureIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getSelectFeatureIntent()
            .flatMap { feature ->
                loadVenueUseCase.loadVenue(VenueDTO(feature.originalSerial))
                    .map {
                        // A failed lookup still selects the feature, with its featureId and no
                        // venue details, rather than raising an error state.
                        when (it) {
                            is VenueResultDTO.Success -> PartialMapViewState.Data(MapDataViewModel(venueModel = MapVenueViewModel(feature.featureId, venue = it.venue)))
                            is VenueResultDTO.Error -> PartialMapViewState.Data(MapDataViewModel(venueModel = MapVenueViewModel(feature.featureId)))
                        }
                    }
                    .toObservable()
            }
    }

    /**
     * Unlike feature selection, a failed favorites lookup here becomes an Error state.
     */
    protected open fun venueHighlightingIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getHighlightFeatureIntent()
            .flatMap { mapRegion ->
                loadVenueUseCase.loadFavoritedVenuesForMapRegion(MapRegionDTO(mapRegion.id))
                    .map {
                        when (it) {
                            is VenueListResultDTO.Success -> PartialMapViewState.Data(MapDataViewModel(venueHighlightViewModel = VenueHighlightViewModel(it.venueList, true)))
                            is VenueListResultDTO.Error -> PartialMapViewState.Error(it.reason)
                        }
                    }
                    .toObservable()
            }
    }

    /**
     * switchMap drops the previous location stream whenever a new find-me request arrives, so only
     * the latest request feeds the state.
     */
    protected open fun receiveLocationIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getFindMeIntent()
            .doOnNext { if (it.userTriggered) trackFindMe(it) }
            .switchMap { findMeViewModel ->
                (if (findMeViewModel.userTriggered) {
                    findMeUseCase.getSingleLocation().toFlowable()
                } else {
                    findMeUseCase.getLocation()
                })
                    .map {
                        // userTriggered is copied into the location model so the state shows
                        // whether the user asked for this fix; errors are kept inside the location
                        // model instead of ending the stream.
                        when (it) {
                            is LocationResultDTO.Success -> PartialMapViewState.Data(MapDataViewModel(location = MapLocationViewModel(it.location.location, it.location.level, findMeViewModel.userTriggered)))
                            is LocationResultDTO.Error -> PartialMapViewState.Data(MapDataViewModel(location = MapLocationViewModel(error = it.reason)))
                        }
                    }
                    .toObservable()
            }

    }

    /**
     * Only user-initiated requests in the PLANNING state are tracked, but every navigation request
     * is processed and reduced into state.
     */
    protected open fun navigateIntent(mapView: MapView): Observable<PartialMapViewState> {
        return mapView.getNavigationIntent()
            .doOnNext { if (it.userInitiated && it.state == NavigationState.PLANNING) trackNavigate(it) }
            .flatMap { navigationUseCase.processNavigationViewModel(it).toObservable() }
            .map { PartialMapViewState.Data(MapDataViewModel(navigation = it)) }
    }

    /**
     * Passes a block that calls anonymize on the value it is given alongside the route event.
     */
    protected open fun trackNavigate(navigationViewModel: NavigationViewModel) {
        analyticsTrackUseCase.track(TapRouteTrackEvent(navigationViewModel)) {
            it.anonymize()
        }
    }

    protected open fun trackCenter() {
        analyticsTrackUseCase.track(TapCenterButtonTrackEvent())
    }

    protected open fun trackLevelChange(mapLevelViewModel: MapLevelViewModel) {
        analyticsTrackUseCase.track(ChangeFloorTrackEvent(mapLevelViewModel.level))
    }

    /**
     * Like trackNavigate, the find-me event is sent with a block that calls anonymize.
     */
    protected open fun trackFindMe(findMeViewModel: FindMeViewModel) {
        analyticsTrackUseCase.track(TapFindMeTrackEvent(findMeViewModel)) {
            it.anonymize()
        }
    }

    /**
     * Load venue favorites for the specific map
     */
    internal fun loadVenueFavorites(mapRegionViewModel: MapRegionViewModel, deepMapResultDTO: DeepMapResultDTO.Success): Single<PartialMapViewState> {
        // Merges the loaded map with favorites for the same region: center ids are marked
        // restricted, the level comes from config.defaultLevel and favorites become highlights.
        return loadVenueUseCase.loadFavoritedVenuesForMapRegion(MapRegionDTO(mapRegionViewModel.id))
            .map {
                // If the favorites lookup fails, the whole load reduces to Error and the
                // successfully loaded map is not shown.
                when (it) {
                    is VenueListResultDTO.Success -> PartialMapViewState.Data(
                        MapDataViewModel(
                            map = deepMapResultDTO.map,
                            centerModel = CenterViewModel(centerIds = deepMapResultDTO.mapRegion.centerIds, pan = true),
                            level = config.defaultLevel(),
                            venueHighlightViewModel = VenueHighlightViewModel(it.venueList, true)
                        )
                    )
                    is VenueListResultDTO.Error -> PartialMapViewState.Error(it.reason)
                }
            }
    }
}
