/*
 * Builds the deep-map object graph of data sources, repositories and use cases. Each is created
 * lazily on first access and then reused, and Kotlin's default lazy synchronizes that first
 * creation. Dependencies resolve through other lazy properties: reading loadMapFromVenueUseCase,
 * for example, creates venueRepository, the region data source, the local and remote sources,
 * deepMapRepository and loadMapUseCase in turn. The config and analytics tracker passed in are
 * shared by every object that needs them, and init starts the map SDK separately.
 */
package com.pritelor.deepmaps

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.deepmaps.data.DeepMapRepository
import com.pritelor.deepmaps.data.DefaultDeepMapRepository
import com.pritelor.deepmaps.data.DefaultMapRegionDataSource
import com.pritelor.deepmaps.data.MapRegionDataSource
import com.pritelor.deepmaps.data.MapRegionIdFromVenueId
import com.pritelor.deepmaps.data.local.DefaultLocalDeepMapDataSource
import com.pritelor.deepmaps.data.local.LocalDeepMapDataSource
import com.pritelor.deepmaps.data.location.BeaconLocationDataSource
import com.pritelor.deepmaps.data.location.GPSLocationDataSource
import com.pritelor.deepmaps.data.remote.DefaultRemoteDeepMapDataSource
import com.pritelor.deepmaps.data.remote.RemoteDeepMapDataSource
import com.pritelor.deepmaps.data.venue.DefaultVenueRepository
import com.pritelor.deepmaps.data.venue.VenueRepository
import com.pritelor.deepmaps.domain.DefaultLoadMapFromVenueUseCase
import com.pritelor.deepmaps.domain.DefaultLoadMapUseCase
import com.pritelor.deepmaps.domain.DefaultLoadVenueUseCase
import com.pritelor.deepmaps.domain.LoadMapFromVenueUseCase
import com.pritelor.deepmaps.domain.LoadMapUseCase
import com.pritelor.deepmaps.domain.LoadVenueUseCase
import com.pritelor.deepmaps.domain.MapProjectTransformer
import com.pritelor.deepmaps.domain.location.DefaultFindMeUseCase
import com.pritelor.deepmaps.domain.location.DefaultLocationPermissionHelper
import com.pritelor.deepmaps.domain.location.FindMeUseCase
import com.pritelor.deepmaps.domain.navigation.DefaultNavigationUseCase
import com.pritelor.deepmaps.domain.navigation.DefaultVenueSelectorUseCase
import com.pritelor.deepmaps.domain.navigation.NavigationUseCase
import com.pritelor.deepmaps.domain.navigation.VenueSelectorUseCase
import com.pritelor.deepmaps.view.navigation.DefaultNavigationDirectionFactory
import com.pritelor.deepmaps.view.navigation.NavigationDirectionFactory
import com.hdm_i.dm.android.MapSDK
import com.xomodigital.azimov.Controller

class DefaultDeepMapComponent(
    val config: DeepMapConfig,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) : DeepMapComponent {
    /**
     * Uses the same lazily created local and remote sources this component exposes, so callers of
     * either see one instance of each.
     */
    override val deepMapRepository: DeepMapRepository by lazy {
        DefaultDeepMapRepository(
            localDeepMapDataSource,
            remoteDeepMapDataSource,
        )
    }
    override val localDeepMapDataSource: LocalDeepMapDataSource by lazy {
        DefaultLocalDeepMapDataSource()
    }
    override val remoteDeepMapDataSource: RemoteDeepMapDataSource by lazy {
        DefaultRemoteDeepMapDataSource()
    }
    override val venueRepository: VenueRepository by lazy {
        DefaultVenueRepository()
    }

    override val mapRegionDataSource: MapRegionDataSource by lazy {
        DefaultMapRegionDataSource()
    }
    override val loadMapUseCase: LoadMapUseCase by lazy {
        // A fresh MapProjectTransformer is built inline, and nothing else in this component holds
        // it.
        DefaultLoadMapUseCase(mapRegionDataSource, deepMapRepository, MapProjectTransformer())
    }

    override val loadVenueUseCase: LoadVenueUseCase by lazy {
        DefaultLoadVenueUseCase(venueRepository, analyticsTrackUseCase)
    }

    /**
     * Reuses venueRepository, so venue data comes from the same instance that loadVenueUseCase and
     * venueSelectorUseCase use.
     */
    override val loadMapFromVenueUseCase: LoadMapFromVenueUseCase by lazy {
        DefaultLoadMapFromVenueUseCase(
            venueRepository,
            MapRegionIdFromVenueId(),
            loadMapUseCase
        )
    }

    /**
     * The beacon and GPS sources are built here and not exposed, so only this use case holds them.
     */
    override val findMeUseCase: FindMeUseCase by lazy {
        DefaultFindMeUseCase(
            BeaconLocationDataSource(config),
            GPSLocationDataSource(config),
            DefaultLocationPermissionHelper(),
            config
        )
    }

    /**
     * Depends on findMeUseCase, so first access also builds the location sources and permission
     * helper.
     */
    override val navigationUseCase: NavigationUseCase by lazy {
        DefaultNavigationUseCase(
            config,
            findMeUseCase
        )
    }

    override val navigationDirectionFactory: NavigationDirectionFactory by lazy {
        DefaultNavigationDirectionFactory(config)
    }

    override val venueSelectorUseCase: VenueSelectorUseCase by lazy {
        DefaultVenueSelectorUseCase(venueRepository)
    }

    /**
     * None of the lazy properties calls this, so the SDK is started only when the owner invokes
     * init.
     */
    override fun init() {
        Controller.getInstance().also { MapSDK.init(it) }
    }
}
