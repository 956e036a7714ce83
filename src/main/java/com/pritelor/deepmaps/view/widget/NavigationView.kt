/*
 * Hosts a two-phase route panel: a planning area where the user picks origin and destination, and
 * a navigation area that pages through route steps. The host calls initView once to inflate and
 * theme the layout, then calls setMapInfo with each new NavigationViewModel. Each user action
 * (field taps, start, back, close, page swipes, venue picks) is pushed out as a new model or flag
 * through two PublishSubjects rather than changing the view directly. The host is expected to feed
 * those models back into setMapInfo. The latest model is kept in navigationViewModel so later
 * actions can carry the untouched endpoint forward.
 */
package com.pritelor.deepmaps.view.widget

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.view.model.NavigationLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationState
import com.pritelor.deepmaps.view.model.NavigationViewModel
import com.pritelor.deepmaps.view.navigation.NavigationDirectionFactory
import com.hdm_i.dm.android.routing.MapRouteInfo
import com.hdm_i.dm.android.routing.datatypes.Point
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The view used to display navigation area and provide navigation plan
 */
class NavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "NavigationView"
    }

    /**
     * Emits true when the destination field is tapped and false when the origin field is tapped,
     * so the host knows which endpoint the picker result belongs to.
     */
    private val showVenuePicker : PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Carries every model the view produces (planning edits, start, step changes, back, cancel);
     * as a PublishSubject it delivers only to subscribers present at emission time.
     */
    private val navigationUpdateListener : PublishSubject<NavigationViewModel> = PublishSubject.create()

    /**
     * The host's map callback; drawRoute is invoked on every setMapInfo call and
     * moveToLocationWithPoints only when a navigation model asks to pan.
     */
    private lateinit var navigationMapView : NavigationMapView
    private lateinit var navigationDirectionFactory: NavigationDirectionFactory
    private lateinit var config: DeepMapConfig

    private lateinit var rlPlanningArea: RelativeLayout
    private lateinit var rlNavigationArea: RelativeLayout

    private lateinit var etFrom: EditText
    private lateinit var etTo: EditText
    private lateinit var tvTitle: TextView
    private lateinit var tvInfo: TextView
    private lateinit var tvStart: TextView

    private lateinit var vpDirections: ViewPager2

    private lateinit var ivBack: ImageView
    private lateinit var ivPreviousStep: ImageView
    private lateinit var ivNextStep: ImageView
    private lateinit var tvStepIndicator: TextView
    private lateinit var ivTime: ImageView

    /**
     * Last model accepted by the planning or navigation phase; backPressed, the page callback and
     * venueSelected read its to and from so an update to one endpoint or step keeps the other
     * values. Cleared to null by cancelNavigation.
     */
    var navigationViewModel: NavigationViewModel? = null

    /**
     * A simple interface that should be implemented by Activity/Fragment which hosts
     * the NavigationView, to communicate with the NavigationView
     */
    interface NavigationMapView {

        /**
         * This method should perform a route calculation using the  @param navigationViewModel
         * data, draw the result on the NavigationMapView and return the MapRouteInfo
         * used later to calculate navigation specific information.
         *
         * see [com.hdm_i.dm.android.routing.MapRouteInfo]
         *
         * @return MapRouteInfo
         */
        fun drawRoute(navigationViewModel: NavigationViewModel): MapRouteInfo?

        /**
         * This method should animate the camera of the NavigationMapView to the current
         * navigation step position, passed in as [List] [com.hdm_i.dm.android.routing.datatypes.Point]
         */
        fun moveToLocationWithPoints(points: List<Point>)
    }

    /**
     * Init method that should be called to initialize the Views and request the
     * NavigationView start the flow.
     *
     * @param navigationMapView  A implementation of NavigationView.NavigationMapView
     * @param navigationDirectionFactory Provides navigation specific text
     * @param config DeepMap config for current venue
     * @param lockTo effectively lock the destination field
     */
    fun initView(
        navigationMapView: NavigationMapView,
        navigationDirectionFactory: NavigationDirectionFactory,
        config: DeepMapConfig,
        lockTo : Boolean = false
    ) {
        // All lateinit fields are assigned here, so initView must run before setMapInfo or any
        // click can touch them; the layout is inflated here rather than in the constructor.
        this.config = config
        this.navigationDirectionFactory = navigationDirectionFactory
        this.navigationMapView = navigationMapView
        LayoutInflater.from(context).inflate(R.layout.navigation_view, this, true)

        findViewById<RelativeLayout>(R.id.rl_top_bar)
            .setBackgroundColor(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_navigation_bar_color
                )
            )

        rlPlanningArea = findViewById(R.id.rl_planning_layout)
        rlPlanningArea.setBackgroundColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_background_color
            )
        )

        rlNavigationArea = findViewById(R.id.rl_navigation_layout)
        rlNavigationArea.setBackgroundColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_background_color
            )
        )

        etFrom = findViewById(R.id.et_start)
        // TYPE_NULL stops the soft keyboard from opening; the field acts only as a button that
        // requests the venue picker.
        etFrom.inputType = InputType.TYPE_NULL
        etFrom.setOnClickListener {
            showVenuePicker.onNext(false)
        }
        etFrom.textSize = Theme.getDimensionSp("deepmaps_navigation_view_text_size",
            R.dimen.deepmaps_navigation_view_text_size
        )
        etFrom.setTextColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_location_button_text_color
            )
        )
        etFrom.backgroundTintList = ColorStateList.valueOf(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_location_button_separator_color
            ))

        etTo = findViewById(R.id.et_end)
        etTo.inputType = InputType.TYPE_NULL
        etTo.setOnClickListener {
            showVenuePicker.onNext(true)
        }
        // With lockTo true the destination field is disabled, so its click listener cannot fire
        // and the picker is never requested for the destination.
        etTo.isEnabled = !lockTo
        etTo.textSize = Theme.getDimensionSp("deepmaps_navigation_view_text_size",
            R.dimen.deepmaps_navigation_view_text_size
        )
        etTo.setTextColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_location_button_text_color
            )
        )
        etTo.backgroundTintList = ColorStateList.valueOf(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_location_button_separator_color
            ))

        tvTitle = findViewById(R.id.tv_title)
        tvTitle.setTextColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_navigation_bar_text_color
            )
        )
        tvInfo = findViewById(R.id.tv_time_details)
        tvInfo.setTextColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_estimation_label_text_color
            )
        )

        tvStart = findViewById(R.id.tv_start_button)
        tvStart.setTextColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_navigate_button_text_color_normal
            )
        )

        vpDirections = findViewById(R.id.vp_navigate_view)

        ivBack = findViewById(R.id.iv_back_button)
        ivBack.setOnClickListener {
            backPressed()
        }
        ivBack.setColorFilter(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_button_tint_color)
        )

        ivPreviousStep = findViewById(R.id.iv_previous_step)
        ivNextStep = findViewById(R.id.iv_next_step)
        tvStepIndicator = findViewById(R.id.tv_step_indicator)
        tvStepIndicator.setTextColor(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_direction_steps_text_color
            )
        )
        tvStepIndicator.textSize = Theme.getDimensionSp("deepmaps_navigation_step_indicator_text_size",
            R.dimen.deepmaps_navigation_step_indicator_text_size
        )

        with(findViewById<ImageView>(R.id.iv_close)) {
            // Close emits a model holding only the CANCEL state; setMapInfo ignores CANCEL, so
            // tearing the view down is left to the host, for example via cancelNavigation.
            setOnClickListener {
                navigationUpdateListener.onNext(
                    NavigationViewModel(
                        state = NavigationState.CANCEL
                    )
                )
            }
            setColorFilter(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_button_tint_color)
            )
        }

        ivTime = findViewById(R.id.iv_time)
        ivTime.setColorFilter(
            Theme.getColor(
                context, R.color.deepmaps_navigation_view_clock_tint_color)
        )

        with(findViewById<ImageView>(R.id.iv_start_icon)) {
            setColorFilter(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_starting_location_tint_color)
            )
        }
        with(findViewById<ImageView>(R.id.iv_end_icon)) {
            setColorFilter(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_destination_tint_color)
            )
        }
        with(findViewById<View>(R.id.navigation_line)) {
            setBackgroundColor(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_route_path_color)
            )
        }

    }

    /**
     * This is the update method that should be called to initiate and then update
     * the NavigationView to display planning or navigation.
     *
     * @param navigationViewModel The ViewModel that determines which stage of navigation we are in
     * @see NavigationViewModel
     */
    fun setMapInfo(navigationViewModel: NavigationViewModel) {
        // The route is drawn before the state is examined, so the map is updated for every state,
        // including CANCEL and unexpected ones; the returned route info may be null.
        val mapRouteInfo = navigationMapView.drawRoute(navigationViewModel)

        visibility = VISIBLE
        // The start listener is replaced on every call so it always captures the model from the
        // most recent update.
        tvStart.setOnClickListener {
            startNavigation(navigationViewModel)
        }

        when (navigationViewModel.state) {
            NavigationState.PLANNING -> {
                showPlanningPhase(navigationViewModel, mapRouteInfo)
            }
            NavigationState.NAVIGATE -> {
                // A NAVIGATE model with no route info leaves both areas as they were, although the
                // view has already been made visible above.
                if (mapRouteInfo != null) {
                    showNavigationPhase(navigationViewModel, mapRouteInfo)
                }
            }
            NavigationState.CANCEL -> {
                // Nothing to do
            }
            else -> {
                Log.w(TAG, "Unexpected NavigationViewModel.NavigationState : ${navigationViewModel.state}")
            }
        }
    }

    /**
     * Stores the model unconditionally, shows the planning area, and fills each endpoint field
     * from its location model. An endpoint without a location shows the tap-to-edit prompt in bold
     * italic; a user location with no title shows the current-location text in bold italic;
     * otherwise the title is shown in bold.
     */
    private fun showPlanningPhase(navigationViewModel: NavigationViewModel,
                                  mapRouteInfo: MapRouteInfo?) {
        this.navigationViewModel = navigationViewModel
        rlPlanningArea.visibility = VISIBLE
        rlNavigationArea.visibility = INVISIBLE

        tvTitle.text = context.resources.getString(R.string.deepmaps_navigation_view_title_directions)

        ivBack.visibility = GONE

        // Starting location
        val from = navigationViewModel.from
        if (from?.location != null) {
            var text : CharSequence? = null
            if (from.isUserLoc && from.title == null) {
                etFrom.setTypeface(etFrom.typeface, Typeface.BOLD_ITALIC)
                text = context.getText(R.string.deepmaps_navigation_view_current_location)
            } else {
                etFrom.setTypeface(etFrom.typeface, Typeface.BOLD)
                text = from.title
            }

            etFrom.setText(text)
        } else {
            etFrom.setTypeface(etFrom.typeface, Typeface.BOLD_ITALIC)
            etFrom.setText(context.getString(R.string.deepmaps_navigation_view_tap_to_edit))
        }

        // Destination
        val to = navigationViewModel.to
        if (to?.location != null) {
            var text : CharSequence? = null
            if (to.isUserLoc && to.title == null) {
                etTo.setTypeface(etTo.typeface, Typeface.BOLD_ITALIC)
                text = context.getText(R.string.deepmaps_navigation_view_current_location)
            } else {
                etTo.setTypeface(etTo.typeface, Typeface.BOLD)
                text = to.title
            }

            etTo.setText(text)
        } else {
            etTo.setTypeface(etTo.typeface, Typeface.BOLD_ITALIC)
            etTo.setText(context.resources.getString(R.string.deepmaps_navigation_view_tap_to_edit))
        }

        // The start button is enabled only when both endpoints have a location; startNavigation
        // itself checks only that both endpoint models are non-null.
        if (to?.location != null && navigationViewModel.from?.location != null) {
            tvStart.setTextColor(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_navigate_button_text_color_normal)
            )
            tvStart.isEnabled = true
        } else {
            tvStart.setTextColor(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_navigate_button_text_color_disabled
                )
            )
            tvStart.isEnabled = false
        }

        if (mapRouteInfo != null) {
            calculateRouteDetails(mapRouteInfo)
        } else {
            // Without route info the time and distance summary is blanked and the clock icon
            // hidden; calculateRouteDetails makes the icon visible again.
            tvInfo.text = ""
            ivTime.visibility = GONE
        }

    }

    /**
     * Shows the navigation area and wires the step pager. The pager's adapter, the stored model
     * and the arrow listeners are rebuilt only when compareTo on the incoming model returns false
     * against the stored one. Arrow tints, the step indicator and the optional pan are refreshed
     * on every call.
     */
    private fun showNavigationPhase(navigationViewModel: NavigationViewModel,
                                    mapRouteInfo: MapRouteInfo) {

        rlPlanningArea.visibility = INVISIBLE
        rlNavigationArea.visibility = VISIBLE

        tvTitle.text = context.resources.getString(R.string.deepmaps_navigation_view_title_navigate)

        ivBack.visibility = VISIBLE
        ivPreviousStep.visibility = VISIBLE
        ivNextStep.visibility = VISIBLE
        tvStepIndicator.visibility = VISIBLE

        // When compareTo returns true the existing adapter and page position are kept, so a step
        // change that came from the pager itself does not reset the pager.
        if (!navigationViewModel.isSameRoute(this.navigationViewModel)) {
            this.navigationViewModel = navigationViewModel
            // A new adapter is built around the given route info, so the pages always match the
            // route just drawn.
            vpDirections.adapter = CustomPagerAdapter(mapRouteInfo)
            // The jump is unanimated; the page position must lie within the route's parts.
            vpDirections.setCurrentItem(navigationViewModel.selectedStep, false)

            // Unregistering first keeps exactly one registration of the shared callback, however
            // many times the adapter is rebuilt.
            vpDirections.unregisterOnPageChangeCallback(callback)
            vpDirections.registerOnPageChangeCallback(callback)

            ivPreviousStep.setOnClickListener {
                // Stepping stops at the first page; each accepted move reaches onPageSelected and
                // is reported as a NAVIGATE model.
                if (vpDirections.currentItem > 0) {
                    vpDirections.setCurrentItem(vpDirections.currentItem - 1, true)
                }
            }

            ivNextStep.setOnClickListener {
                // An absent adapter counts as zero items, so -1 is the upper bound and the next
                // arrow does nothing.
                val itemCount = vpDirections.adapter?.itemCount ?: 0
                if (vpDirections.currentItem < itemCount - 1) {
                    vpDirections.setCurrentItem(vpDirections.currentItem + 1, true)
                }
            }
        }

        // Tints use the model's selectedStep, not the pager's current page: step 0 gives the
        // previous arrow the disabled tint.
        with(ivPreviousStep) {
            setColorFilter(
                Theme.getColor(
                    context, if (navigationViewModel.selectedStep == 0)
                        R.color.deepmaps_navigation_view_direction_button_disabled_tint_color
                    else
                        R.color.deepmaps_navigation_view_direction_button_tint_color)
            )
        }

        // For a route of 5 parts the next arrow gets the disabled tint when selectedStep is 4.
        with(ivNextStep) {
            setColorFilter(
                Theme.getColor(
                    context, if (navigationViewModel.selectedStep == mapRouteInfo.route.parts.size - 1)
                        R.color.deepmaps_navigation_view_direction_button_disabled_tint_color
                    else
                        R.color.deepmaps_navigation_view_direction_button_tint_color)
            )
        }

        // The shown step is one-based: selectedStep 0 of a 5-part route passes "1" and "5" to the
        // position string.
        tvStepIndicator.text = context.resources.getString(
            R.string.deepmaps_navigation_view_position,
            (navigationViewModel.selectedStep + 1).toString(),
            mapRouteInfo.route.parts.size.toString()
        )

        if (navigationViewModel.pan) {
            // selectedStep indexes the route parts directly, so it must be below the part count;
            // the camera is moved to that part's route points.
            val current = mapRouteInfo.route.parts[navigationViewModel.selectedStep]
            navigationMapView.moveToLocationWithPoints(current.routePoints)
        }
    }

    /**
     * Expose the PublishSubject used to notify parent to display the Venue Picker
     */
    fun showVenuePickerObservable() : Observable<Boolean> {
        return showVenuePicker
    }

    /**
     * Expose the PublishSubject used to notify parent of navigation updates
     */
    fun getNavigationUpdateObservable() : Observable<NavigationViewModel> {
        return navigationUpdateListener
    }

    /**
     * A simple helper method that resets the internal state and requests
     * the view to set it self as GONE
     *
     */
    fun cancelNavigation() {
        // Only the stored model and visibility are reset; the pager adapter and listeners stay
        // until the next navigation model replaces them.
        navigationViewModel = null
        visibility = GONE
    }

    private fun backPressed(){
        // Returns to planning with the same endpoints, passing the destination first and the
        // origin second, the same order used by venueSelected and startNavigation; pan is set to
        // true.
        navigationUpdateListener.onNext(
            NavigationViewModel(navigationViewModel?.to,
            navigationViewModel?.from,
            NavigationState.PLANNING,
            pan = true)
        )
    }

    private fun startNavigation(navigationViewModel: NavigationViewModel){
        // Nothing is emitted unless both endpoint models exist; otherwise the request begins at
        // step 0 with pan on.
        if (navigationViewModel.from != null && navigationViewModel.to != null) {
            navigationUpdateListener.onNext(
                NavigationViewModel(
                    navigationViewModel.to,
                    navigationViewModel.from,
                    NavigationState.NAVIGATE,
                    0,
                    true
                )
            )
        }
    }

    /**
     * @param info route information used to extract trip specific details as total time
     * and distance needed
     */
    private fun calculateRouteDetails(info: MapRouteInfo) {
        // Seconds are the route length divided by the configured walking speed; for example 900 at
        // a speed of 1.5 gives 600 seconds.
        val length = info.length
        val seconds = length / config.averageWalkingSpeed()

        // 600 seconds falls in the minutes branch and yields "10"; 5400 seconds gives 1.5 hours,
        // truncated by toInt to "1". Anything under 60 seconds uses the less-than-a-minute text.
        var timeLocalized = if (seconds < 60) {
            context.getString(R.string.deepmaps_navigation_view_route_details_less_than_min)
        } else if (seconds < 60 * 60) {
            context.getString(R.string.deepmaps_navigation_view_route_details_minutes, (seconds / 60).toInt().toString())
        } else {
            context.getString(R.string.deepmaps_navigation_view_route_details_hours, (seconds / (60 * 60)).toInt().toString())
        }

        // The distance text comes from the direction factory, and the time and distance are joined
        // by one formatted string.
        val lengthLocalized = navigationDirectionFactory.getLocalizedDistanceForWeight(length)

        tvInfo.text = context.getString(R.string.deepmaps_navigation_view_route_details, timeLocalized, lengthLocalized)

        ivTime.visibility = VISIBLE
    }

    /**
     * Holds the two views of one step page so binding does not look them up again.
     */
    inner class RouteStepViewHolder ( view : View,
                                      val ivDirectionIcon : ImageView,
                                      val tvInstructions : TextView
    ) : RecyclerView.ViewHolder(view)

    /**
     * One page per route part; the text and icon for each page come from the direction factory,
     * and the item count is the number of route parts.
     */
    inner class CustomPagerAdapter(private val mapRouteInfo: MapRouteInfo) : RecyclerView.Adapter<RouteStepViewHolder> () {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteStepViewHolder {

            val view = LayoutInflater.from(context)
                .inflate(R.layout.navigation_view_route_section_info, parent, false) as ViewGroup

            val tvInstructions = view.findViewById<TextView>(R.id.tv_step_instructions)
            tvInstructions.setTextColor(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_directions_text_color
                )
            )
            tvInstructions.textSize =  Theme.getDimensionSp(
                "navigation_directions_text_size",
                R.dimen.deepmaps_navigation_directions_text_size
            )

            val ivDirectionIcon = view.findViewById<ImageView>(R.id.iv_direction_icon)
            ivDirectionIcon.setColorFilter(
                Theme.getColor(
                    context, R.color.deepmaps_navigation_view_direction_image_tint_color)
            )

            // Pages must fill the pager, so full-size layout params are set on the inflated root;
            // ViewPager2 requires pages that match their parent.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            return RouteStepViewHolder(view, ivDirectionIcon, tvInstructions)
        }

        override fun getItemCount(): Int {
            return mapRouteInfo.route.parts.size
        }

        override fun onBindViewHolder(holder: RouteStepViewHolder, position: Int) {
            holder.tvInstructions.text = navigationDirectionFactory.getDescriptionForRoutePart(mapRouteInfo.route.parts[position])
            holder.ivDirectionIcon.setImageResource(navigationDirectionFactory.getImageResourceForRoutePart(mapRouteInfo.route.parts[position]))
        }
    }


    /**
     * Initialized during construction, before initView runs, and shared by every adapter rebuild.
     */
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Each selected page is reported as a NAVIGATE model at that position with pan on, keeping
        // the stored endpoints. When the host feeds it back, the unchanged route keeps the pager
        // and refreshes the indicator and camera.
        override fun onPageSelected(position: Int) {
            navigationUpdateListener.onNext(
                NavigationViewModel(navigationViewModel?.to,
                navigationViewModel?.from,
                NavigationState.NAVIGATE,
                position, true)
            )
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Turns a picker result into a planning model. A current-location flag takes precedence.
     * Otherwise both the serial and the name extras are required, and the method returns without
     * emitting when either is missing. The is_to extra decides which endpoint is replaced while
     * the other is copied from the stored model.
     */
    fun venueSelected(data: Intent) {
        val serial = data.getStringExtra("original_serial")
        val title = data.getStringExtra("name")
        val isTo = data.getBooleanExtra("is_to", false)
        val isCurrentLoc = data.getBooleanExtra("is_current_loc", false)

        val locationViewModel = if (isCurrentLoc) {
            NavigationLocationViewModel(isUserLoc = true)
        } else if (serial != null && title != null) {
            NavigationLocationViewModel(originalSerial = serial, title = title)
        } else {
            return
        }

        // A missing is_to extra defaults to false, so the result replaces the origin.
        val navViewModel = if (isTo) {
            NavigationViewModel(locationViewModel, navigationViewModel?.from, NavigationState.PLANNING)
        } else {
            NavigationViewModel(navigationViewModel?.to, locationViewModel, NavigationState.PLANNING)
        }

        navigationUpdateListener.onNext(navViewModel)
    }
}
