/*
 * Hosts an indoor map screen in an MVP setup in which the fragment is its own view. User actions
 * such as loading, level picks, feature taps, find-me, centering, favorite changes and navigation
 * requests are pushed into subjects, and the presenter reads them through the get…Intent
 * observables on the io scheduler. The presenter answers with a MapViewState through render(),
 * which shows the loading, map or error layout. The map is configured from the map data only once
 * the map engine is ready. The required call order is: onCreate resolves the screen component and
 * config, onViewCreated wires the widgets, and onActivityCreated binds the presenter to a restored
 * or fresh state and starts loading.
 */
package com.pritelor.deepmaps.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.core.activity.NavActivity
import com.pritelor.core.fragment.MVPAzimovFragmentImpl
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.DeepMapMapCreator
import com.pritelor.deepmaps.DeepMapScreenComponent
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.analytics.DataObjectInfo
import com.pritelor.deepmaps.analytics.TapFloorButtonTrackEvent
import com.pritelor.deepmaps.analytics.TapInfoTrackEvent
import com.pritelor.deepmaps.hideLogos
import com.pritelor.deepmaps.drawRouteWithNavigationViewModel
import com.pritelor.deepmaps.getNavigationLocationViewModelForOriginalSerial
import com.pritelor.deepmaps.moveToLocationWithPoints
import com.pritelor.deepmaps.setLevelIfDifferent
import com.pritelor.deepmaps.view.model.CenterViewModel
import com.pritelor.deepmaps.view.model.DeepMapVenue
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.MapDataViewModel
import com.pritelor.deepmaps.view.model.MapFeatureViewModel
import com.pritelor.deepmaps.view.model.MapLevelViewModel
import com.pritelor.deepmaps.view.model.MapRegionViewModel
import com.pritelor.deepmaps.view.model.NavigationLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.navigation.LocationErrorHandler
import com.pritelor.deepmaps.view.state.MapViewState
import com.pritelor.deepmaps.view.widget.DeepMapEmptyView
import com.pritelor.deepmaps.view.widget.LevelSelector
import com.pritelor.deepmaps.view.widget.NavigationView
import com.pritelor.deepmaps.view.widget.VenueInfoView
import com.pritelor.screen.map.MapComponent
import com.hdm_i.dm.android.engine.Engine
import com.hdm_i.dm.android.mapsdk.types.Feature
import com.hdm_i.dm.android.mapsdk.types.MapCoordinate
import com.hdm_i.dm.android.routing.MapRouteInfo
import com.hdm_i.dm.android.routing.datatypes.Point
import com.jakewharton.rxrelay3.BehaviorRelay
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.pojo.FavoriteChange
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.ReplaceInfoUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Also implements NavigationView.NavigationMapView, so the navigation widget can ask this fragment
 * to draw routes and move the camera.
 */
class MapFragment : MVPAzimovFragmentImpl<MapView, MapViewPresenter>(), MapView, NavigationView.NavigationMapView {
    companion object {
        private const val TAG = "MapFragment"
        private const val CURRENT_STATE = "current_state"

        /**
         * Matches the result in onActivityResult with the venue picker started by showVenuePicker.
         */
        private const val VENUE_SELECT_REQUEST_CODE = 28
    }

    /**
     * Collects the widget subscriptions made in onViewCreated and is cleared in onDestroyView, so
     * a recreated view does not add a second set of listeners on top of the old ones.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each subject is a BehaviorSubject and keeps its latest value, so an event emitted before the
     * presenter subscribes is still delivered when it binds.
     */
    private val showLoading = BehaviorSubject.create<MapRegionViewModel>()
    private val center = BehaviorSubject.create<CenterViewModel>()
    /**
     * A relay never terminates, so it can safely be fed from two sources: the level selector and
     * selectLevelSubject.
     */
    private val selectLevel = BehaviorRelay.create<MapLevelViewModel>()
    /**
     * Carries the level changes that configMap triggers itself, such as centering on a feature,
     * and forwards them into selectLevel.
     */
    private val selectLevelSubject = BehaviorSubject.create<MapLevelViewModel>()
    private val selectFeature = BehaviorSubject.create<MapFeatureViewModel>()
    private val highlightFeature = BehaviorSubject.create<MapRegionViewModel>()
    private val findMe = BehaviorSubject.create<FindMeViewModel>()
    private val navigate = BehaviorSubject.create<NavigationViewModel>()

    /**
     * Every intent getter moves downstream handling onto the io scheduler, so presenter work
     * triggered by these events runs off the main thread.
     */
    override fun getLoadingIntent(): Observable<MapRegionViewModel> {
        return showLoading.observeOn(Schedulers.io())
    }

    override fun getCenterIntent(): Observable<CenterViewModel> {
        return center.observeOn(Schedulers.io())
    }

    override fun getSelectLevelIntent(): Observable<MapLevelViewModel> {
        return selectLevel.observeOn(Schedulers.io())
    }

    override fun getSelectFeatureIntent(): Observable<MapFeatureViewModel> {
        return selectFeature.observeOn(Schedulers.io())
    }

    override fun getHighlightFeatureIntent(): Observable<MapRegionViewModel> {
        return highlightFeature.observeOn(Schedulers.io())
    }

    override fun getFindMeIntent(): Observable<FindMeViewModel> {
        return findMe.observeOn(Schedulers.io())
    }

    override fun getNavigationIntent(): Observable<NavigationViewModel> {
        return navigate.observeOn(Schedulers.io())
    }

    private lateinit var deepMapScreenComponent: DeepMapScreenComponent
    private lateinit var config: DeepMapConfig

    private lateinit var mapView: com.hdm_i.dm.android.mapsdk.MapView
    private lateinit var emptyView: DeepMapEmptyView
    private lateinit var bottomBar: RelativeLayout
    private lateinit var findMeButton: TextView
    private lateinit var centerButton: TextView
    private lateinit var mapVenueView: VenueInfoView
    private lateinit var levelSelector: LevelSelector
    private lateinit var navigationView: NavigationView
    private lateinit var locationErrorHandler: LocationErrorHandler

    private lateinit var analyticsTrackUseCase: AnalyticsTrackUseCase

    /**
     * Holds the last state passed to render(). It is null until the first render, and it is what
     * onSaveInstanceState stores.
     */
    private var currentState: MapViewState? = null

    /**
     * Resolves the screen component and config first because onViewCreated and createPresenter
     * read them. The cast throws if the registry entry for DeepMapMapCreator is missing or has
     * another type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val mapComponent =
            Product.getInstance().getScreenComponent<MapComponent>(MapComponent::class.java)
        val mapCreator =
            mapComponent.mapCreatorRegistry.get(DeepMapMapCreator::class.java.name) as DeepMapMapCreator
        deepMapScreenComponent = mapCreator.component
        config = deepMapScreenComponent.config

        analyticsTrackUseCase =
            Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase

        // Called only after the fields above are assigned, so they are set before any base-class
        // creation logic runs.
        super.onCreate(savedInstanceState)
    }

    /**
     * The fragment serves as its own MapView for the presenter.
     */
    override fun createView(): MapView {
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_map,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = view.findViewById(R.id.map_view)
        // Logos are hidden only when the config turns them off; otherwise the map keeps its
        // default.
        if (!config.showLogos()) mapView.hideLogos()

        emptyView = view.findViewById(R.id.ev_map)
        emptyView.initView(config, false)
        // The empty view's button runs load() again, which acts as a retry after an error.
        compositeDisposable.add(
            emptyView.getButtonObservable().subscribe {
                load()
            })

        bottomBar = view.findViewById(R.id.bottom_bar)
        bottomBar.setBackgroundColor(Theme.getColor(context, R.color.deepmaps_bottom_bar_bg_color))
        view.findViewById<View>(R.id.vw_bottom_bar_stroke)
            .setBackgroundColor(
                Theme.getColor(
                    context,
                    com.xomodigital.azimov.R.color.bottombar_strokeColor
                )
            )

        mapVenueView = view.findViewById(R.id.map_venue_view)
        mapVenueView.setBackgroundColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_background_color))
        mapVenueView.initView(config)
        compositeDisposable.add(
            mapVenueView.infoObservable.subscribe {
                // An info tap is tracked for analytics before the data object is posted through
                // ReplaceInfoUtil.
                analyticsTrackUseCase.track(TapInfoTrackEvent(DataObjectInfo(it)))
                ReplaceInfoUtil.post(it)
        })
        compositeDisposable.add(
            mapVenueView.navObservable.subscribe {
                // Turns the tapped venue into a navigation destination keyed by its original
                // serial. The origin is the user's current map location only when find-me is
                // enabled; otherwise from is null. The request is sent as a new PLANNING
                // navigation.
                val token = it.original_serial()
                val title = it.name()
                val info = DataObjectInfo(it)
                val to = NavigationLocationViewModel(title = title, originalSerial = token, dataObjectInfo = info)
                val from = if (config.findMeEnabled()) {
                    val location = mapView.userLocation
                    NavigationLocationViewModel(location = location, isUserLoc = true)
                } else {
                    null
                }
                navigate.onNext(NavigationViewModel(to = to, from = from, state = NavigationState.PLANNING, userInitiated = true))
        })

        levelSelector = view.findViewById(R.id.level_selector)
        levelSelector.initView(config)
        // Each level picked in the selector is wrapped in a MapLevelViewModel and sent into the
        // selectLevel relay.
        compositeDisposable.add(
            levelSelector.getObservable().map(::MapLevelViewModel).subscribe(selectLevel)
        )
        compositeDisposable.addAll(
            levelSelector.getOnOpenObservable().subscribe {
                analyticsTrackUseCase.track(TapFloorButtonTrackEvent(it))
            }
        )
        // Merges programmatic level changes from configMap into the same stream the presenter
        // reads.
        compositeDisposable.add(
            selectLevelSubject.subscribe(selectLevel)
        )

        findMeButton = view.findViewById(R.id.tv_find_me)
        findMeButton.setTextColor(Theme.getColor(context, R.color.deepmaps_bottom_bar_text_color))
        findMeButton.setTextSize(Theme.getDimensionSp("deepmaps_bottom_bar_text_size", R.dimen.deepmaps_bottom_bar_text_size))
        findMeButton.text = config.findMeButtonText()
        // A tap sends an explicit find-me request with the current map location and the selected
        // level.
        findMeButton.setOnClickListener {
            val location = mapView.userLocation
            val level = levelSelector.getSelectedLevel()
            findMe.onNext(FindMeViewModel(true, location, level))
        }
        // The button is hidden entirely when find-me is disabled in the config.
        if(!config.findMeEnabled()) {
            findMeButton.visibility = View.GONE
        }

        centerButton = view.findViewById(R.id.tv_center)
        centerButton.setTextColor(Theme.getColor(context, R.color.deepmaps_bottom_bar_text_color))
        centerButton.setTextSize(Theme.getDimensionSp("deepmaps_bottom_bar_text_size", R.dimen.deepmaps_bottom_bar_text_size))
        centerButton.text = config.centerButtonText()
        // The click handler for centering is attached later, in configMap, once center data
        // exists.
        if(!config.centerButtonEnabled()) {
            centerButton.visibility = View.GONE
        }

        navigationView = view.findViewById(R.id.navigation_view)
        val navigationDirectionFactory = deepMapScreenComponent.appComponent.navigationDirectionFactory
        // Passing this lets the navigation widget call drawRoute and moveToLocationWithPoints.
        navigationView.initView(this, navigationDirectionFactory, config)
        compositeDisposable.add(
            navigationView.showVenuePickerObservable().subscribe {
                showVenuePicker(it)
            })
        // Route updates from the navigation widget go straight into the navigation intent.
        navigationView.getNavigationUpdateObservable().subscribe(navigate)

        locationErrorHandler = LocationErrorHandler(this, config)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // API 33 and above use the typed getParcelable overload; older versions use the deprecated
        // untyped one.
        val state = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelable(CURRENT_STATE, MapViewState::class.java) ?: MapViewState(true)
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState?.getParcelable<MapViewState>(CURRENT_STATE) ?: MapViewState(true)
        }
        presenter.bindIntents(state)
        if (state.loading) {
            load()
        }
    }

    /**
     * Sets the data's reload flag before saving, so that after restoration renderDeepMap calls
     * setData again and configMap reapplies 3D mode on the new map view.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        currentState?.data?.reload = true
        outState.putParcelable(CURRENT_STATE, currentState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The event bus stays registered from onResume until onStop, so onFavoriteChange receives
     * events only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        BusProvider.register(this)
    }

    /**
     * Builds the presenter from the app component's use cases, which is why deepMapScreenComponent
     * must already be set in onCreate.
     */
    override fun createPresenter(): MapViewPresenter {
        val loadMapUseCase = deepMapScreenComponent.appComponent.loadMapUseCase
        val loadVenueUseCase = deepMapScreenComponent.appComponent.loadVenueUseCase
        val findMeUseCase = deepMapScreenComponent.appComponent.findMeUseCase
        val navigationUseCase = deepMapScreenComponent.appComponent.navigationUseCase
        return DefaultMapViewPresenter(
            loadMapUseCase,
            loadVenueUseCase,
            findMeUseCase,
            navigationUseCase,
            config,
            analyticsTrackUseCase
        )
    }

    /**
     * Loading takes priority over data, and data over error. A state with none of the three only
     * updates currentState and leaves the screen as it is.
     */
    override fun render(state: MapViewState) {
        currentState = state

        val data = state.data
        val error = state.error

        when {
            state.loading -> renderLoading()
            data != null -> renderDeepMap(data)
            error != null -> renderError(error)
        }
    }

    /**
     * The region id is null only when the fragment has no arguments. A missing key yields Bundle's
     * default of 0, which is still emitted.
     */
    private fun load() {
        val mapRegionId = arguments?.getLong(deepMapScreenComponent.mapRegionSerialKey)
        mapRegionId?.let {
            showLoading.onNext(MapRegionViewModel(it))
        }
    }

    /**
     * While loading, only the empty view stays visible, in its loading mode.
     */
    private fun renderLoading() {
        emptyView.setLoading()
        mapView.visibility = View.GONE
        bottomBar.visibility = View.GONE
        navigationView.visibility = View.GONE
        mapVenueView.visibility = View.GONE
    }

    /**
     * Logs the error message, then shows the error in the empty view with every map widget hidden.
     */
    private fun renderError(error: Throwable) {
        Log.w(TAG, error.message)
        emptyView.setError(error)
        mapView.visibility = View.GONE
        bottomBar.visibility = View.GONE
        navigationView.visibility = View.GONE
        mapVenueView.visibility = View.GONE
    }

    /**
     * The bottom bar stays hidden here and is shown by configMap once the map is configured.
     */
    private fun renderDeepMap(mapDataViewModel: MapDataViewModel) {
        emptyView.visibility = View.GONE
        mapView.visibility = View.VISIBLE
        navigationView.visibility = View.GONE
        mapVenueView.visibility = View.GONE

        // configMap runs when the map reports that it is ready, and it also runs at once if the
        // engine has already started. On an already started engine it can therefore run more than
        // once for the same data.
        mapView.setReadyDelegate {
            configMap(mapDataViewModel)
        }

        // Map data is pushed into the view only when reload is set, which avoids resetting the map
        // on every render.
        if (mapDataViewModel.reload) mapView.setData(mapDataViewModel.map)

        if (Engine.getInstance().isStarted) configMap(mapDataViewModel)

        //handle location on map load
        mapDataViewModel.location?.error?.let {
            //we had a location error
            locationErrorHandler.handleError(it, object : LocationErrorHandler.LocationErrorHandlerListener {
                // A retry sends an explicit find-me request with no location.
                override fun retry() {
                    findMe.onNext(FindMeViewModel(true))
                }
            })
        }

        //handle navigation on map load
        mapDataViewModel.navigation?.let {
            // A navigation error is handed to the location error handler, and a retry re-sends the
            // same navigation model.
            val error = it.error
            if(error != null) {
                //we had a location error
                locationErrorHandler.handleError(error, object : LocationErrorHandler.LocationErrorHandlerListener {
                    override fun retry() {
                        navigate.onNext(it)
                    }
                })
            }
        }
    }

    /**
     * Applies a rendered MapDataViewModel to a ready map: levels, centering, favorites, the
     * selected venue, the user location, navigation and tap handling.
     */
    private fun configMap(mapDataViewModel: MapDataViewModel) {
        bottomBar.visibility = View.VISIBLE

        if (mapDataViewModel.reload) mapView.set3DMode(config.enable3DMode(), false)

        // Lists the levels from top to bottom. For example, a maximum of 2 and a minimum of -1
        // gives [2, 1, 0, -1].
        val levels = mutableListOf<Int>()
        for(i in mapView.maximumLevel downTo mapView.minimumLevel) {
            levels.add(i)
        }
        levelSelector.setLevels(levels)

        // An explicit level in the data sets both the selector and the map. setLevelIfDifferent
        // skips the change when the map is already on that level.
        mapDataViewModel.level?.let { level ->
            levelSelector.setSelectedLevel(level)
            mapView.setLevelIfDifferent(level)
        }

        // Centering happens only when panning is requested and there are ids. The level comes from
        // the first feature's "level" attribute, which toInt() parses, so a non-integer value
        // throws. A programmatic center switches to that feature's level, while the center button
        // re-emits the level already selected. Both cases then move the camera to cover all of the
        // ids.
        mapDataViewModel.centerModel?.let { centerModel ->
            if (centerModel.pan && centerModel.centerIds.isNotEmpty()) {
                val firstId = mapView.locator.getFeatureIdByOriginalSerial(centerModel.centerIds.first())
                val feature = mapView.locator.getFeatureById(firstId)
                val levelValue = feature.attributes["level"]
                levelValue?.let { level ->
                    val intLevel = level.toInt()
                    intLevel.let {
                        if (!centerModel.isCenterButton) {
                            selectLevelSubject.onNext(MapLevelViewModel(it))
                        } else {
                            //center button
                            val selectedLevel = levelSelector.getSelectedLevel()
                            selectLevelSubject.onNext(MapLevelViewModel(selectedLevel))
                        }
                    }
                }
                mapView.moveToFeatures(centerModel.centerIds.toTypedArray(), true)

            }

            // The listener is replaced on each configMap call, so the center button always
            // re-centers on the latest ids as a panning, center-button request.
            centerButton.setOnClickListener { center.onNext(CenterViewModel(centerModel.centerIds, true, true)) }
        }

        //highlight favorite venues
        mapDataViewModel.venueHighlightViewModel?.let {
            // Each venue in a drawable highlight model is highlighted if it is a favorite and
            // unhighlighted otherwise, so unfavorited venues lose their highlight.
            if(it.draw) {
                it.venues.forEach { venue ->
                    if (venue.favorite) {
                        mapView.highlightFeatureWithOriginalSerial(venue.original_serial)
                    } else {
                        mapView.unHighlightFeatureWithOriginalSerial(venue.original_serial)
                    }
                }
            }
        }

        // The info card is shown only when venue data is present and an activity is attached, but
        // the feature is always selected, and the camera pans to it only when pan is set.
        mapDataViewModel.venueModel?.let { venueModel ->
            venueModel.venue?.let { venue ->
                mapVenueView.visibility = View.VISIBLE
                activity?.let {
                    mapVenueView.setMapVenue(DeepMapVenue(venue), it)
                }
            }

            mapView.selectFeatureWithId(venueModel.featureId)
            if (venueModel.pan) {
                //update map
                mapView.moveToFeature(venueModel.featureId, true)
            }
        }

        //user location
        mapDataViewModel.location?.let { locationModel ->
            locationModel.location?.let { location ->
                mapView.updateLocation(location)
                // When pan is set, the camera centers on the user and moves to the user's level.
                // Then find-me is reset with a false request. For example, with the map on level 1
                // and the user on level 2 without panning, the user marker is hidden.
                if (locationModel.pan) {
                    mapView.showUserLocation(true)
                    mapView.moveToCenterCoordinate(location, true)

                    //set the level on the user
                    locationModel.level?.let { level ->
                        levelSelector.setSelectedLevel(level)
                        mapView.setLevelIfDifferent(level)
                    }

                    //reset the find me after
                    findMe.onNext(FindMeViewModel(false))

                } else if (mapDataViewModel.level != locationModel.level && locationModel.level != null) {
                    //user is on another level, hide the user location
                    mapView.showUserLocation(false)
                } else {
                    //show the user location
                    mapView.showUserLocation(true)
                }
            } ?: run {
                //no location available
                if (locationModel.error != null) {
                    //only change the state if error, otherwise leave as is
                    mapView.showUserLocation(false)
                }
            }
        } ?: run {
            //we have no location data
            mapView.showUserLocation(false)
        }

        //navigation
        mapDataViewModel.navigation?.let { navigation ->
            var to = navigation.to
            if(to?.originalSerial != null && to.location == null) {
                to = mapView.getNavigationLocationViewModelForOriginalSerial(to.title, to.originalSerial ?: "")
            }
            var from = navigation.from
            if(from?.originalSerial != null && from.location == null) {
                from = mapView.getNavigationLocationViewModelForOriginalSerial(from.title, from.originalSerial ?: "")
            }
            navigationView.setMapInfo(NavigationViewModel(to, from, navigation.state, navigation.selectedStep, navigation.pan, navigation.error))
        } ?: run {
            // Without navigation data, any route is cleared from both the map and the navigation
            // widget.
            mapView.cancelNavigation()
            navigationView.cancelNavigation()
        }

        // Only the first tapped feature is used; a missing original serial is sent as an empty
        // string.
        mapView.setTapDelegate(object: com.hdm_i.dm.android.mapsdk.MapView.TapDelegate {
            override fun onSingleTap(list: MutableList<Feature>?, mapCoordinate: MapCoordinate?) {
                list?.let {
                    val feature = it.firstOrNull()
                    feature?.let {
                        selectFeature.onNext(MapFeatureViewModel(feature.featureId, feature.originalSerial ?: ""))
                    }
                }
            }

            // Long presses are ignored.
            override fun onLongPress(list: MutableList<Feature>?, mapCoordinate: MapCoordinate?) {
            }

        })

        // Data without any location triggers a find-me request with false when find-me is enabled,
        // so the user's position is looked up after the map loads.
        if(mapDataViewModel.location == null)
        {
            //no loaded location, attempt a find me
            if(config.findMeEnabled()) {
                findMe.onNext(FindMeViewModel(false))
            }
        }
    }

    /**
     * Called by the navigation widget to draw a route on the map.
     */
    override fun drawRoute(navigationViewModel: NavigationViewModel): MapRouteInfo? {
        return mapView.drawRouteWithNavigationViewModel(navigationViewModel)
    }

    /**
     * The map extension returns the level it moved to, and the selector is synced to match it.
     */
    override fun moveToLocationWithPoints(points: List<Point>) {
        val level = mapView.moveToLocationWithPoints(points, config.zoomRadiusMultiplier())
        levelSelector.setSelectedLevel(level)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationErrorHandler.onRequestPermissionsResult(requestCode, grantResults)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VENUE_SELECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null) {
                    navigationView.venueSelected(data)
                }
            }
        }
    }

    /**
     * Opens the venue picker through NavActivity with the map region, the endpoint being picked
     * (isTo) and a title as query parameters. For example:
     * path?map_region_id=5&is_to=true&title=….
     */
    private fun showVenuePicker(isTo: Boolean) {
        val intent = Intent(context, NavActivity::class.java)
        val navPath = deepMapScreenComponent.venuePickerPath
        val mapRegionId = arguments?.getLong(deepMapScreenComponent.mapRegionSerialKey)
        val navUri = Uri.parse(navPath + "?map_region_id=$mapRegionId&is_to=$isTo&title=${getString(R.string.deepmaps_venue_select_title)}")
        intent.putExtra("navigation", navUri)
        startActivityForResult(intent, VENUE_SELECT_REQUEST_CODE)
    }

    /**
     * Any favorite change asks the presenter to recompute the highlights for this fragment's map
     * region.
     */
    @Subscribe
    fun onFavoriteChange(change: FavoriteChange) {
        val mapRegionId = arguments?.getLong(deepMapScreenComponent.mapRegionSerialKey)
        mapRegionId?.let {
            highlightFeature.onNext(MapRegionViewModel(it))
        }
    }

    /**
     * Unregisters from the bus and cancels the map's navigation when the fragment stops.
     */
    override fun onStop() {
        BusProvider.unregister(this)
        mapView.cancelNavigation()
        super.onStop()
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container usable for subscriptions added by the
        // next onViewCreated.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
