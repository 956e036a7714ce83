/*
 * Wires the deep map feature into navigation: it exposes the route paths, the menu item style and
 * the map fragment, and lazily builds a DefaultDeepMapComponent from a DefaultDeepMapConfig and an
 * analytics use case taken from the product. init registers each path with Nav against its
 * fragment class, then initializes the component. Because config, analytics and component are all
 * lazy, nothing is built until init or another caller first reads them.
 */
package com.pritelor.deepmaps

import androidx.fragment.app.Fragment
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.core.util.get
import com.pritelor.deepmaps.view.MapFragment
import com.pritelor.deepmaps.view.detail.DetailMapFragment
import com.pritelor.deepmaps.view.venue.VenueSelectFragment
import com.xomodigital.azimov.pojo.Nav

open class DefaultDeepMapScreenComponent(
    private val product: Product
) : DeepMapScreenComponent {

    companion object {
        internal const val PATH = "/deepmap"
        internal const val DETAIL_MAP = "/deepmaps_full"
        internal const val VENUE_PICKER = "/deepmaps_venue_picker"

        /**
         * Public, unlike the paths, and also served as mapRegionSerialKey.
         */
        const val MAP_REGION_ID = "map_region_id"
    }

    override val path: String = PATH

    override val detailMapPath: String = DETAIL_MAP

    override val venuePickerPath: String = VENUE_PICKER

    override val mapRegionSerialKey: String = MAP_REGION_ID

    override val menuItem: MenuItemInflater = StandardMenuItemVH

    /**
     * A custom getter, so each read returns a new MapFragment rather than a shared instance.
     */
    override val fragment: Fragment
        get() = MapFragment()

    /**
     * Resolved once, on first use, from the product's AnalyticsComponent; subclasses may override
     * it.
     */
    protected open val analyticsTrackUseCase: AnalyticsTrackUseCase by lazy {
        val analyticsComponent = product.get(AnalyticsComponent::class)
        analyticsComponent.analyticsTrackUseCase
    }

    override val config: DeepMapConfig by lazy { DefaultDeepMapConfig() }
    override val appComponent: DeepMapComponent by lazy {
        DefaultDeepMapComponent(
            config,
            analyticsTrackUseCase
        )
    }

    override fun init() {
        Nav.regCustom(path, MapFragment::class.java.name)
        Nav.regCustom(detailMapPath, DetailMapFragment::class.java.name)
        Nav.regCustom(venuePickerPath, VenueSelectFragment::class.java.name)
        // This first read of appComponent triggers creation of config, the analytics use case and
        // the component itself.
        appComponent.init()
    }
}
