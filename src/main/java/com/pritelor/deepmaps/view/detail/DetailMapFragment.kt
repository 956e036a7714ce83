/*
 * Hosts one venue's deep map as a fragment that turns presenter states into map, empty-view and
 * navigation UI. The host resolves the venue from the screen's nav object and pushes user intents
 * into three BehaviorSubjects: loading, find-me and navigation. The presenter reads these through
 * the get*Intent methods and answers through render(DetailState). render chooses between a
 * loading, map or error display. Map setup in configMap waits until the map engine is ready, then
 * applies selection, highlights, user location and route endpoints. Venue picking for route
 * endpoints goes out through startActivityForResult and comes back through onActivityResult to the
 * NavigationView.
 */
package com.pritelor.deepmaps.view.detail

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.core.activity.NavActivity
import com.pritelor.core.fragment.MVPAzimovFragmentImpl
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.DeepMapMapCreator
import com.pritelor.deepmaps.DeepMapScreenComponent
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.analytics.CollapseDetailsTrackEvent
import com.pritelor.deepmaps.drawRouteWithNavigationViewModel
import com.pritelor.deepmaps.getNavigationLocationViewModelForOriginalSerial
import com.pritelor.deepmaps.hideLogos
import com.pritelor.deepmaps.moveToLocationWithPoints
import com.pritelor.deepmaps.setLevelIfDifferent
import com.pritelor.deepmaps.view.model.DetailDataViewModel
import com.pritelor.deepmaps.view.model.DetailVenueViewModel
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.navigation.LocationErrorHandler
import com.pritelor.deepmaps.view.state.DetailState
import com.pritelor.deepmaps.view.widget.DeepMapEmptyView
import com.pritelor.deepmaps.view.widget.NavigationView
import com.pritelor.screen.map.MapComponent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hdm_i.dm.android.engine.Engine
import com.hdm_i.dm.android.mapsdk.MapView
import com.hdm_i.dm.android.routing.MapRouteInfo
import com.hdm_i.dm.android.routing.datatypes.Point
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.model.Venue
import com.xomodigital.azimov.util.DataObjectUtil
import com.xomodigital.azimov.util.Util
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DetailMapFragment : MVPAzimovFragmentImpl<DetailMapView, DetailMapViewPresenter>(),
    DetailMapView,
    NavigationView.NavigationMapView {

    /**
     * Last state passed to render; written on every render call.
     */
    private var currentState: DetailState? = null
    private lateinit var analyticsTrackUseCase: AnalyticsTrackUseCase
    /**
     * Holds subscriptions that live as long as the view: the retry button and venue loads. Cleared
     * in onDestroyView.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable so configMap can clear only the venue-picker
     * subscription before adding a new one.
     */
    private val venuePickerDisposable = CompositeDisposable()
    /**
     * BehaviorSubjects replay their latest item, so a subscriber that attaches after an emission
     * still gets the most recent intent.
     */
    private val showLoading: BehaviorSubject<DetailVenueViewModel> = BehaviorSubject.create()
    private val findMe: BehaviorSubject<FindMeViewModel> = BehaviorSubject.create()
    private val navigate: BehaviorSubject<NavigationViewModel> = BehaviorSubject.create()

    /**
     * Intents reach subscribers on the IO scheduler, so whatever they trigger runs off the main
     * thread.
     */
    override val loadingIntent: Observable<DetailVenueViewModel> get() = showLoading.observeOn(Schedulers.io())
    override val findMeIntent: Observable<FindMeViewModel> get() = findMe.observeOn(Schedulers.io())
    override val navigationIntent: Observable<NavigationViewModel> get() = navigate.observeOn(Schedulers.io())

    private lateinit var deepMapScreenComponent: DeepMapScreenComponent
    private lateinit var config: DeepMapConfig

    private lateinit var mapView: MapView
    private lateinit var emptyView: DeepMapEmptyView

    private lateinit var navigationView: NavigationView
    private lateinit var ivMinimize: FloatingActionButton

    private lateinit var locationErrorHandler: LocationErrorHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        // createPresenter reads deepMapScreenComponent and config, so both are set here before
        // super.onCreate. Whatever the base class does during its own onCreate, they are ready.
        // The cast throws if the registry entry for DeepMapMapCreator is missing or has another
        // type.
        val mapCreatorRegistry =
            Product.getInstance().getScreenComponent(MapComponent::class.java)
                .mapCreatorRegistry
        val mapCreator = mapCreatorRegistry[DeepMapMapCreator::class.java.name] as DeepMapMapCreator
        deepMapScreenComponent = mapCreator.component
        config = deepMapScreenComponent.config

        analyticsTrackUseCase =
            Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase

        super.onCreate(savedInstanceState)
    }

    override fun createView(): DetailMapView {
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_map_detail, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = view.findViewById(R.id.map_view)

        // Logos are hidden only when the config turns them off.
        if (!config.showLogos()) {
            mapView.hideLogos()
        }

        navigationView = view.findViewById(R.id.navigation_view)
        navigationView.initView(
            this, deepMapScreenComponent.appComponent.navigationDirectionFactory,
            config, true
        )
        // Navigation updates from the widget go straight into the navigate subject, which the
        // presenter reads as its navigation intent.
        navigationView.getNavigationUpdateObservable().subscribe(navigate)

        emptyView = view.findViewById(R.id.ev_map)
        emptyView.initView(config, false)
        // The empty view's button restarts the venue load, for example to retry after renderError.
        compositeDisposable.add(emptyView.getButtonObservable().subscribe {
            load()
        })

        ivMinimize = view.findViewById(R.id.iv_minimize)

        // Tints the minimize button's icon and background from theme colours.
        ivMinimize.imageTintList = ColorStateList.valueOf(
            Theme.getColor(context, R.color.deepmaps_venue_info_view_button_icon_color)
        )
        ivMinimize.backgroundTintList =
            ColorStateList.valueOf(
                Theme.getColor(
                    context,
                    R.color.deepmaps_venue_info_view_background_color
                )
            )

        locationErrorHandler = LocationErrorHandler(this, config)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // API 33 and above need the typed getParcelable overload. On a first launch
        // savedInstanceState is null, so DetailState(true) is used instead.
        val detailState: DetailState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            savedInstanceState?.getParcelable(CURRENT_STATE, DetailState::class.java)
                ?: DetailState(true)
        else
            savedInstanceState?.getParcelable(CURRENT_STATE) ?: DetailState(true)

        // Gives the presenter the starting state, either restored or new, before any intent is
        // emitted.
        presenter.bindIntents(detailState)

        // Only states still marked loading start a venue load, so a restored state that already
        // holds data or an error does not reload.
        if (detailState.loading) {
            load()
        }
    }

    /**
     * Does nothing when nav is null. Otherwise the venue is read from nav.obj() on the IO thread.
     * Then a DetailVenueViewModel is emitted with the venue serial and the NAVIGATE query flag,
     * which defaults to false when absent.
     */
    private fun load() {
        val nav = nav
        if (nav != null) {
            compositeDisposable.add(Single.create<Venue> {
                it.onSuccess(DataObjectUtil.getVenueFromObject(nav.obj()))
            }.subscribeOn(Schedulers.io())
                .subscribe { venue ->
                    showLoading.onNext(DetailVenueViewModel(venue.serial, nav.getQueryBoolean(NAVIGATE, false)))
                })
        }
    }

    /**
     * Builds the presenter from the app component's use cases and the deep-map config, all taken
     * from the component fetched in onCreate.
     */
    override fun createPresenter(): DetailMapViewPresenter {
        return DefaultDetailMapViewPresenter(
            deepMapScreenComponent.appComponent.loadMapFromVenueUseCase,
            deepMapScreenComponent.appComponent.loadVenueUseCase,
            deepMapScreenComponent.appComponent.navigationUseCase,
            deepMapScreenComponent.appComponent.findMeUseCase, config
        )
    }

    /**
     * Precedence is loading, then data, then error. A state with loading false, data null and
     * error set shows the error view. A state with none of the three leaves the views unchanged.
     */
    override fun render(state: DetailState) {
        currentState = state

        if (state.loading) {
            renderLoading()
        } else {
            if (state.data != null) {
                renderDeepMap(state.data)
            } else {
                if (state.error != null) {
                    renderError(state.error)
                }
            }
        }
    }

    private fun renderLoading() {
        mapView.visibility = View.GONE
        emptyView.setLoading()
    }

    /**
     * Map setup runs in configMap, either from the ready delegate or at once if Engine is already
     * started.
     */
    private fun renderDeepMap(detailDataViewModel: DetailDataViewModel) {
        emptyView.visibility = View.GONE
        mapView.visibility = View.VISIBLE

        // The listener is set again on every render so that the analytics event carries this
        // state's venueInfo.
        ivMinimize.setOnClickListener {
            analyticsTrackUseCase.track(CollapseDetailsTrackEvent(detailDataViewModel.venueInfo))
            closeFullScreen()
        }

        mapView.setReadyDelegate {
            configMap(detailDataViewModel)
        }

        // setData is called only when the view model asks for a reload; otherwise the loaded map
        // is kept.
        if (detailDataViewModel.reload) {
            mapView.setData(detailDataViewModel.map)
        }

        if (Engine.getInstance().isStarted) {
            configMap(detailDataViewModel)
        }

        detailDataViewModel.navigation?.let { navigationViewModel ->
            navigationViewModel.error?.let {
                // On retry the same navigation view model is pushed back into the navigate intent,
                // asking for the route again.
                locationErrorHandler.handleError(it, object : LocationErrorHandler.LocationErrorHandlerListener {
                    override fun retry() {
                        navigate.onNext(navigationViewModel)
                    }
                })
            }
        }
    }

    /**
     * Applies one DetailDataViewModel to a ready map. reload sets the 3D mode, and pan selects and
     * centres the venue's feature. It also handles highlights, the venue-picker subscription, user
     * location, route endpoints, and a find-me request when no location is known.
     */
    private fun configMap(detailDataViewModel: DetailDataViewModel) {
        if (detailDataViewModel.reload) {
            mapView.set3DMode(config.enable3DMode(), false)
        }

        if (detailDataViewModel.pan) {
            // Resolves the feature from its original serial. If it is not found, nothing is
            // selected or moved.
            val featureId =
                mapView.locator.getFeatureIdByOriginalSerial(detailDataViewModel.originalSerial)
            val feature = mapView.locator.getFeatureById(featureId)
            if (feature != null) {
                mapView.selectFeatureWithId(featureId)
                mapView.moveToFeature(featureId, false)

                // A feature with no level attribute is treated as level 0; a level value that is
                // not numeric makes toInt throw.
                mapView.setLevelIfDifferent(
                    feature.attributes["level"]?.toInt() ?: 0
                )
            }
        }

        // Highlights change only when draw is set. Favorite venues are highlighted and all others
        // are un-highlighted.
        detailDataViewModel.venueHighlightViewModel?.let {
            if (it.draw) {
                it.venues.forEach { venueViewModel ->
                    if (venueViewModel.favorite) {
                        mapView.highlightFeatureWithOriginalSerial(venueViewModel.original_serial)
                    } else {
                        mapView.unHighlightFeatureWithOriginalSerial(venueViewModel.original_serial)
                    }
                }
            }
        }

        detailDataViewModel.mapRegionId?.let { mapRegionId ->
            venuePickerDisposable.clear()
            venuePickerDisposable.add(navigationView.showVenuePickerObservable().subscribe {
                showVenuePicker(it, mapRegionId)
            })
        }

        val detailLocation = detailDataViewModel.location
        if (detailLocation != null) {
            if (detailLocation.location != null) {
                mapView.updateLocation(detailLocation.location)

                val level = mapView.level
                // The user dot is shown when the location has no level or its level equals the
                // map's current level. For example, a location on level 2 while the map shows
                // level 1 hides the dot.
                if ((detailLocation.level == null
                            || level == detailLocation.level)
                    || (detailLocation.level == null)
                ) {
                    mapView.showUserLocation(true)
                } else {
                    mapView.showUserLocation(false)
                }
            } else if (detailLocation.error != null) {
                mapView.showUserLocation(false)
            }
        } else {
            mapView.showUserLocation(false)
        }

        // An endpoint that has an original serial but no location is resolved against the map's
        // features before the route info goes to the NavigationView. The selected step, pan and
        // error flags are copied over unchanged.
        detailDataViewModel.navigation?.let { navigationViewModel ->
            var toViewModel = navigationViewModel.to
            if (toViewModel?.originalSerial != null && toViewModel.location == null) {
                toViewModel = mapView.getNavigationLocationViewModelForOriginalSerial(
                    toViewModel.title,
                    toViewModel.originalSerial ?: ""
                )
            }

            var fromViewModel = navigationViewModel.from
            if (fromViewModel?.originalSerial != null && fromViewModel.location == null) {
                fromViewModel = mapView.getNavigationLocationViewModelForOriginalSerial(
                    fromViewModel.title,
                    fromViewModel.originalSerial ?: ""
                )
            }

            navigationView.setMapInfo(
                NavigationViewModel(
                    toViewModel,
                    fromViewModel,
                    navigationViewModel.state,
                    navigationViewModel.selectedStep,
                    navigationViewModel.pan,
                    navigationViewModel.error
                )
            )
        } ?: run {
            // With no navigation in the state, any route on the map and in the widget is
            // cancelled.
            mapView.cancelNavigation()
            navigationView.cancelNavigation()
        }

        if (detailDataViewModel.location == null) {
            // When no location is known and find-me is on, a FindMeViewModel(false) is sent so the
            // presenter can try to locate the user.
            if (config.findMeEnabled()) {
                findMe.onNext(FindMeViewModel(false))
            }
        }
    }

    /**
     * The error replaces the map; the empty view shows it with its retry button.
     */
    private fun renderError(error: Throwable) {
        emptyView.setError(error)
        mapView.visibility = View.GONE
    }

    private fun closeFullScreen() {
        if (Util.isTabletLandscape()) {
            // Close the container fragment
            parentFragmentManager.popBackStackImmediate()
        } else {
            // Close the entire activity if it is on its own.
            activity?.finish()
        }
    }

    /**
     * NavigationMapView callback that draws the route for the given model on the map and returns
     * its route info.
     */
    override fun drawRoute(navigationViewModel: NavigationViewModel): MapRouteInfo? {
        return mapView.drawRouteWithNavigationViewModel(navigationViewModel)
    }

    override fun moveToLocationWithPoints(points: List<Point>) {
        // Frames the given points, scaling the zoom radius by the config multiplier.
        mapView.moveToLocationWithPoints(points, config.zoomRadiusMultiplier())
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result so the location error handler can continue a pending
        // permission request.
        locationErrorHandler.onRequestPermissionsResult(requestCode, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle venue selection from the venue picker initiated from showVenuePicker()
        if (requestCode == VENUE_SELECT_REQUEST_CODE) {
            // Cancelled results and results without an intent are ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                navigationView.venueSelected(data)
            }
        }
    }

    /**
     * The picker path gets map_region_id, is_to and title as query parameters. For example, region
     * 5 for the destination gives "?map_region_id=5&is_to=true&title=…". The Uri goes to
     * NavActivity in the "navigation" extra.
     */
    private fun showVenuePicker(isTo: Boolean, mapRegionId: Long) {
        val intent = Intent(context, NavActivity::class.java)
        intent.putExtra(
            "navigation",
            Uri.parse(
                deepMapScreenComponent.venuePickerPath +
                        "?map_region_id=$mapRegionId&is_to=$isTo&title=${getString(R.string.deepmaps_venue_select_title)}"
            )
        )
        @Suppress("DEPRECATION")
        startActivityForResult(intent, VENUE_SELECT_REQUEST_CODE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        currentState?.data?.reload = true
        super.onSaveInstanceState(outState)
        currentState?.let { outState.putParcelable(CURRENT_STATE, it) }
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same container can take new subscriptions if the view is
        // created again.
        compositeDisposable.clear()
        venuePickerDisposable.clear()
        super.onDestroyView()
    }

    companion object {
        private const val CURRENT_STATE = "current_state"
        /**
         * Query key on nav that load reads to decide whether navigation starts with the venue.
         */
        const val NAVIGATE = "navigate"
        /**
         * Request code that links showVenuePicker to the check in onActivityResult.
         */
        private const val VENUE_SELECT_REQUEST_CODE = 29
    }
}
