/*
 * Shows a venue summary row and an embedded deep map inside a detail screen, for the venue tied to
 * the shown data object. initView builds the views, creates the presenter and attaches this
 * section as its view, binds an initial loading state, then calls load. load looks up the venue on
 * an IO thread and pushes it into showLoading, which is exposed as loadingIntent. The presenter
 * answers through render, which shows a loading, map or error state. configMap then selects the
 * venue, applies highlights and sets user-location visibility, and may request a find-me update.
 */
package com.pritelor.deepmaps.view.detail

import android.content.res.ColorStateList
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.config.CONFIG
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.DeepMapMapCreator
import com.pritelor.deepmaps.DeepMapScreenComponent
import com.pritelor.deepmaps.hideLogos
import com.pritelor.deepmaps.setLevelIfDifferent
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.analytics.DataObjectInfo
import com.pritelor.deepmaps.analytics.TapMapFromDetailsTrackEvent
import com.pritelor.deepmaps.view.model.DetailDataViewModel
import com.pritelor.deepmaps.view.model.DetailVenueViewModel
import com.pritelor.deepmaps.view.model.FindMeViewModel
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.state.DetailState
import com.pritelor.deepmaps.view.widget.DeepMapEmptyView
import com.pritelor.screen.map.MapComponent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hdm_i.dm.android.engine.Engine
import com.hdm_i.dm.android.mapsdk.MapView
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.interfaces.LifeCycleObserver
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Index
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.model.Venue
import com.xomodigital.azimov.model.VenueCategory
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.pojo.sections.DetailsSectionImpl
import com.xomodigital.azimov.util.DataObjectUtil
import com.xomodigital.azimov.util.ImageUtil
import com.xomodigital.azimov.util.ReplaceInfoUtil
import com.xomodigital.azimov.util.ViewUtil
import com.xomodigital.azimov.view.FavoriteView

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Acts both as a details section and as the DetailMapView driven by the presenter, so initView
 * must assign every lateinit view field before render can touch it.
 */
class DetailMapViewSection(sectionInfo: Cursor, detailsView: DetailsView, dataObject: DataObject) :
    DetailsSectionImpl(sectionInfo, detailsView, dataObject), DetailMapView, LifeCycleObserver {

    /**
     * Holds the empty-view retry subscription and one subscription per load call; onDestroy clears
     * them all.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var deepMapScreenComponent: DeepMapScreenComponent
    private lateinit var mapView: MapView
    private lateinit var emptyView: DeepMapEmptyView
    private lateinit var ivNavigate: FloatingActionButton
    private lateinit var presenter: DetailMapViewPresenter
    private lateinit var analyticsTrackUseCase: AnalyticsTrackUseCase
    private lateinit var config: DeepMapConfig

    /**
     * BehaviorSubject keeps its latest value and replays it to new subscribers, so a venue pushed
     * before the intent is subscribed is still delivered.
     */
    private val showLoading = BehaviorSubject.create<DetailVenueViewModel>()
    /**
     * Each intent getter returns a new observeOn chain, so every subscriber receives items on an
     * IO scheduler thread rather than on the emitting thread.
     */
    override val loadingIntent: Observable<DetailVenueViewModel>
        get() {
            return showLoading.observeOn(Schedulers.io())
        }

    private val findMe = BehaviorSubject.create<FindMeViewModel>()
    override val findMeIntent: Observable<FindMeViewModel>
        get() {
            return findMe.observeOn(Schedulers.io())
        }

    private val navigate = BehaviorSubject.create<NavigationViewModel>()
    override val navigationIntent: Observable<NavigationViewModel>
        get() {
            return navigate.observeOn(Schedulers.io())
        }

    override fun initView(parent: ViewGroup?): View {
        // Finds the deep-map creator in the map component's registry, keyed by the
        // DeepMapMapCreator class name, and takes its screen component, which supplies config,
        // paths and use cases.
        deepMapScreenComponent = (Product.getInstance().getScreenComponent(MapComponent::class.java).mapCreatorRegistry.get(DeepMapMapCreator::class.java.name) as DeepMapMapCreator).component
        config = deepMapScreenComponent.config
        analyticsTrackUseCase = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase
        val view = LayoutInflater.from(context).inflate(R.layout.section_deep_map, parent, false)

        // Venue row
        buildVenueRow(view)

        // Set up the map.
        mapView = view.findViewById(R.id.map)
        // Logo visibility is set once at inflation, from config.
        if(!config.showLogos()) {
            mapView.hideLogos()
        }

        // Set up empty view.
        emptyView = view.findViewById(R.id.ev_map)
        emptyView.initView(config, true)
        // The empty view's button re-runs load, so a failed map can be retried without rebuilding
        // the section.
        compositeDisposable.add(emptyView.getButtonObservable().subscribe {
            load()
        })

        // Set the expanded view button on the map view.
        val expandedViewButton = view.findViewById<View>(R.id.view_expand)
        // Tracks the tap, then posts a Nav to the full detail-map path for the same data object.
        expandedViewButton.setOnClickListener {
            analyticsTrackUseCase.track(TapMapFromDetailsTrackEvent(DataObjectInfo(dataObject)))
            ReplaceInfoUtil.post(Nav(deepMapScreenComponent.detailMapPath, dataObject), true)
        }

        // Set up the navigation buttons
        ivNavigate = view.findViewById(R.id.iv_navigate)
        ivNavigate.imageTintList = ColorStateList.valueOf(Theme.getColor(context, R.color.deepmaps_venue_info_view_button_icon_color))
        ivNavigate.backgroundTintList = ColorStateList.valueOf(Theme.getColor(context, R.color.deepmaps_venue_info_view_background_color))
        // Posts the same Nav as the expand button with "navigate" set to true in queryByArgs.
        // Unlike the expand button, it tracks no analytics event.
        ivNavigate.setOnClickListener {
            val nav = Nav(deepMapScreenComponent.detailMapPath, dataObject)
            val bundle = Bundle()
            bundle.putBoolean("navigate", true)
            nav.queryByArgs = bundle
            ReplaceInfoUtil.post(nav, true)
        }

        // The presenter is created only after every view field is assigned, because attachView and
        // bindIntents may lead to render calls.
        presenter = createPresenter()
        presenter.attachView(this)

        // Load the map.
        presenter.bindIntents(DetailState(true))
        // Starts with DetailState(true), so the first render shows loading until load supplies the
        // venue.
        load()

        return view
    }

    private fun buildVenueRow(view: View) {
        // When the object is not itself a Venue, its venue is resolved through DataObjectUtil.
        // Otherwise the object is used directly.
        val venue = if(mDataObject !is Venue) {
            DataObjectUtil.getVenueFromObject(mDataObject)
        } else {
            mDataObject!!
        }

        val venueLayout = view.findViewById<View>(R.id.venue_layout)

        val thumbnail = venueLayout.findViewById<ImageView>(R.id.thumbnail)
        if(CONFIG.showVenueRowThumbnail()) {
            thumbnail.visibility = View.VISIBLE
            var pictureUrl: String? = venue.picture_url()
            // Fall back to the venue category's picture
            if(pictureUrl == null && (venue is Venue)) {
                pictureUrl = VenueCategory(venue.venueCategoryRef()).picture_url()
            }
            ImageUtil.PopulateImageView.with(thumbnail, pictureUrl).placeholder(ViewUtil.getPlaceholderDrawable(context, ViewUtil.PLACEHOLDER_TYPE.VENUE)).run()
        } else {
            thumbnail.visibility = View.GONE
        }

        val title: TextView = venueLayout.findViewById(R.id.title)
        title.text = venue.name()
        // Hide the subtitle when it is missing or empty
        val subtitle: TextView = venueLayout.findViewById(R.id.subtitle)
        // The subtitle view is hidden when the subtitle is null or "". Otherwise it shows the
        // text.
        if(venue.subtitle() != null && venue.subtitle().isNotEmpty()) {
            subtitle.text = venue.subtitle()
        } else {
            subtitle.visibility = View.GONE
        }

        // The favorite toggle is set up only while the activity reference is still available.
        // Otherwise it keeps its inflated state.
        val activity = mActivity.get()
        if(activity != null) {
            val favoriteView: FavoriteView = venueLayout.findViewById(R.id.favorite)
            favoriteView.initFavoriteViewWith(venue, "", activity, CONFIG.enableFavoriteSeparatorForType("venue"))
        }

        // The row is clickable only when the detail is not already the venue. For an Index, the
        // venue is wrapped in a Nav before posting; any other type posts the venue itself.
        if(mDataObject !is Venue) {
            venueLayout.setOnClickListener {
                if(mDataObject is Index) {
                    ReplaceInfoUtil.post(Nav(venue))
                } else {
                    ReplaceInfoUtil.post(venue)
                }
            }
        }

        // Padding is reset after all content is bound, overriding whatever the inflated layout
        // set.
        venueLayout.setPadding(0, 0, 0, 0)
    }

    private fun load() {
        // The venue lookup runs on an IO thread, and its serial is emitted with false as the view
        // model's second argument.
        compositeDisposable.add(Single.create<Venue> {
            it.onSuccess(DataObjectUtil.getVenueFromObject(mDataObject))
        }.subscribeOn(Schedulers.io()).subscribe { venue ->
            showLoading.onNext(DetailVenueViewModel(venue.serial, false))
        })
    }

    /**
     * Checks run in priority order: loading wins over data, and data wins over error. A state with
     * none of the three leaves the views unchanged.
     */
    override fun render(state: DetailState) {
        if(state.loading) {
            renderLoading()
        } else if (state.data != null) {
            renderDeepMap(state.data)
        } else if (state.error != null) {
            renderError(state.error)
        }
    }

    private fun hideButtons() {
        ivNavigate.hide()
    }

    private fun showButtons() {
        // The navigation button appears only when config enables navigation, but it is hidden in
        // both the loading and error states.
        if(config.navigationEnabled()) {
            ivNavigate.show()
        }
    }

    private fun renderLoading() {
        mapView.visibility = View.GONE
        emptyView.setLoading()
        hideButtons()
    }

    private fun renderDeepMap(detailDataViewModel: DetailDataViewModel) {
        emptyView.visibility = View.GONE
        mapView.visibility = View.VISIBLE
        showButtons()
        // The delegate lets configMap run once the map reports ready. If the engine is already
        // started, configMap is also called directly below, so it can run more than once for the
        // same model.
        mapView.setReadyDelegate {
            configMap(detailDataViewModel)
        }
        if(detailDataViewModel.reload) {
            mapView.setData(detailDataViewModel.map)
        }
        if(Engine.getInstance().isStarted) {
            configMap(detailDataViewModel)
        }
    }

    private fun configMap(detailDataViewModel: DetailDataViewModel) {
        // 3D mode is applied only with a reload, the same condition under which setData replaces
        // the map.
        if(detailDataViewModel.reload) {
            mapView.set3DMode(config.enable3DMode(), false)
        }
        if(detailDataViewModel.pan) {
            // The data's original serial is mapped to a map feature id. Selection, camera move and
            // level change happen only when that feature exists.
            val venueFeatureId = mapView.locator.getFeatureIdByOriginalSerial(detailDataViewModel.originalSerial)
            val feature = mapView.locator.getFeatureById(venueFeatureId)
            if(feature != null) {
                mapView.selectFeatureWithId(venueFeatureId)
                mapView.moveToFeature(venueFeatureId, false)
                // The level comes from the feature's "level" attribute as a string, for example
                // "2" gives level 2. A missing attribute gives 0, and a non-numeric string makes
                // toInt throw.
                mapView.setLevelIfDifferent(feature.attributes.get("level")?.toInt() ?: 0)
            }
        }
        // Each venue in a drawn highlight model is highlighted when it is a favorite and
        // un-highlighted otherwise. Non-drawn models change nothing.
        detailDataViewModel.venueHighlightViewModel?.let {
            if(it.draw) {
                for(venue in it.venues) {
                    if(venue.favorite) {
                        mapView.highlightFeatureWithOriginalSerial(venue.original_serial)
                    } else {
                        mapView.unHighlightFeatureWithOriginalSerial(venue.original_serial)
                    }
                }
            }
        }
        // Update the user location if there is an update.
        val viewModel = detailDataViewModel.location
        // Visibility is decided by level. With map level 2 and location level 2, or no location
        // level at all, the user dot is shown. With location level 3, it is hidden, although the
        // position is still updated.
        if(viewModel != null) {
            val location = viewModel.location
            if(location != null) {
                mapView.updateLocation(location)
                val mapLevel = mapView.level
                if(viewModel.level == null || mapLevel == viewModel.level) {
                    // Show the location if we could not get the location level or if the location and map are on the same level.
                    mapView.showUserLocation(true)
                } else {
                    mapView.showUserLocation(false)
                }
            } else if(viewModel.error != null) {
                // Hide the location.
                mapView.showUserLocation(false)
            }
        } else {
            mapView.showUserLocation(false)
        }

        // With no location in the model and find-me enabled, a FindMeViewModel(false) is pushed to
        // findMeIntent to ask the presenter for one.
        if(detailDataViewModel.location == null && config.findMeEnabled()) {
            findMe.onNext(FindMeViewModel(false))
        }
    }

    private fun renderError(error: Throwable) {
        emptyView.setError(error)
        mapView.visibility = View.GONE
        hideButtons()
    }

    private fun createPresenter(): DetailMapViewPresenter {
        return DefaultDetailMapViewPresenter(
            deepMapScreenComponent.appComponent.loadMapFromVenueUseCase,
            deepMapScreenComponent.appComponent.loadVenueUseCase,
            deepMapScreenComponent.appComponent.navigationUseCase,
            deepMapScreenComponent.appComponent.findMeUseCase,
            config
        )
    }

    /**
     * Clearing disposes every tracked subscription, but the container stays usable, so later adds
     * still work.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
    }

    /**
     * Returning false leaves back-press handling to the host. The remaining lifecycle callbacks
     * are deliberately empty.
     */
    override fun onBackPress(): Boolean { return false }
    override fun onCreate(savedState: Bundle?) { }
    override fun onSave(outState: Bundle?) { }
    override fun onRestore(savedState: Bundle?) { }
    override fun onRestart() { }
}
