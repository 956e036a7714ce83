/*
 * Builds a venue info card for the deep map from the venue_info_view layout, showing a name, an
 * optional category and subtitle, a favorite control and two action buttons. initView must run
 * first: it stores the config and inflates the layout that every later lookup depends on.
 * setMapVenue then fills the card for one venue and decides, from the config, whether the
 * navigation and info buttons are shown. Taps on those buttons are pushed into two PublishSubjects
 * as Venue objects built from the venue serial. Callers receive them through infoObservable and
 * navObservable.
 */
package com.pritelor.deepmaps.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.view.model.DeepMapVenue
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.model.Venue
import com.xomodigital.azimov.view.FavoriteView

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Map venue info view.
 */
class VenueInfoView : LinearLayout {

    /**
     * Initialization.
     */
    constructor(context: Context) : this(context, null) {
    }

    /**
     * Initialization.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * Initialization.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * The configuration
     */
    private lateinit var config: DeepMapConfig

    /**
     * The info button observable
     */
    private val infoButtonObservable: PublishSubject<Venue> = PublishSubject.create()

    /**
     * The navigation button observable
     */
    private val navButtonObservable: PublishSubject<Venue> = PublishSubject.create()

    /**
     * Initializes the venue info view.
     */
    fun initView(config: DeepMapConfig) {
        // Assigns the lateinit config that setMapVenue reads; calling setMapVenue before initView
        // throws UninitializedPropertyAccessException.
        this.config = config
        // Attaching to this (third argument true) adds the layout as children of this
        // LinearLayout, so the findViewById calls below and in setMapVenue resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.venue_info_view, this, true)

        // init the button icon
        findViewById<ImageView>(R.id.iv_directions).let {
            // The icon is tinted through a color filter, so one drawable can take the themed
            // button color without separate assets.
            it.setColorFilter(Theme.getColor(context, R.color.deepmaps_venue_info_view_button_icon_color))
        }

        // init the button text
        findViewById<TextView>(R.id.tv_directions_button_label).let {
            it.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_button_text_color))
            // The size is looked up by this name through Theme, with the dimension resource passed
            // alongside it.
            it.setTextSize(Theme.getDimensionSp("deepmaps_info_view_button_text_size", R.dimen.deepmaps_info_view_button_text_size))
        }

        // init the button icon
        findViewById<ImageView>(R.id.iv_info).let {
            it.setColorFilter(Theme.getColor(context, R.color.deepmaps_venue_info_view_button_icon_color))
        }

        // init the button text
        findViewById<TextView>(R.id.tv_info_button_label).let {
            it.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_button_text_color))
            it.setTextSize(Theme.getDimensionSp("deepmaps_info_view_button_text_size", R.dimen.deepmaps_info_view_button_text_size))
        }
    }


    /**
     * Initializes the view with a venue.
     */
    fun setMapVenue(mapVenue: DeepMapVenue, activity: Activity) {
        findViewById<TextView>(R.id.tv_name).let {
            it.text = mapVenue.name
            it.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_title_text_color))
        }
        findViewById<TextView>(R.id.tv_category).let {
            it.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_subtitle_text_color))
            // A null or empty category hides the row with GONE, so it takes no space in the
            // layout.
            if (mapVenue.category.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = mapVenue.category
                it.visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_subtitle).let {
            it.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_subtitle_text_color))
            if (mapVenue.subtitle.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = mapVenue.subtitle
                it.visibility = View.VISIBLE
            }
        }

        findViewById<FavoriteView>(R.id.favorite).let {
            if (mapVenue.favorite != null) {
                // The favorite is passed on with the "btn_favorite" key and the activity; the
                // control is shown only in this branch.
                it.initFavoriteViewWith(mapVenue.favorite, "btn_favorite", activity, false)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // init the button
        val rlNavigation = findViewById<RelativeLayout>(R.id.rl_navigation)
        val vwNavigationDivider = findViewById<View>(R.id.vw_navigation_divider)
        vwNavigationDivider.setBackgroundColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_border_color))
        // When navigation is enabled, a tap emits to navButtonObservable; a PublishSubject only
        // delivers to current subscribers, so taps made before anyone subscribes to navObservable
        // are lost.
        if (config.navigationEnabled()) {
            rlNavigation.setOnClickListener {
                // Each tap creates a new Venue from the serial, so subscribers get a Venue built
                // from that serial alone, not the DeepMapVenue.
                navButtonObservable.onNext(Venue(mapVenue.serial))
            }
        } else {
            // The divider is hidden together with its button so no orphan border line is left on
            // the card.
            rlNavigation.visibility = View.GONE
            vwNavigationDivider.visibility = View.GONE
        }

        // init the button
        val rlInfo = findViewById<RelativeLayout>(R.id.rl_info)
        val vwInfoDivider = findViewById<View>(R.id.vw_info_divider)
        vwInfoDivider.setBackgroundColor(Theme.getColor(context, R.color.deepmaps_venue_info_view_border_color))
        // Mirrors the navigation block: the info button emits on infoButtonObservable, or it is
        // hidden with its divider when venue info is off.
        if (config.venueInfoEnabled()) {
            rlInfo.setOnClickListener {
                infoButtonObservable.onNext(Venue(mapVenue.serial))
            }
        } else {
            rlInfo.visibility = View.GONE
            vwInfoDivider.visibility = View.GONE
        }
    }

    /**
     * Observe taps on the info button
     */
    val infoObservable: Observable<Venue>
        get() = infoButtonObservable

    /**
     * Observe taps on the navigation button
     */
    val navObservable: Observable<Venue>
        get() = navButtonObservable
}
