/*
 * The deep-map object graph: repositories, data sources and use cases shared by the map, the venue
 * picker and the venue's map; init starts the map SDK.
 */
package com.pritelor.deepmaps

import com.pritelor.core.AppComponent
import com.pritelor.deepmaps.data.DeepMapRepository
import com.pritelor.deepmaps.data.MapRegionDataSource
import com.pritelor.deepmaps.data.local.LocalDeepMapDataSource
import com.pritelor.deepmaps.data.remote.RemoteDeepMapDataSource
import com.pritelor.deepmaps.data.venue.VenueRepository
import com.pritelor.deepmaps.domain.LoadMapFromVenueUseCase
import com.pritelor.deepmaps.domain.LoadMapUseCase
import com.pritelor.deepmaps.domain.LoadVenueUseCase
import com.pritelor.deepmaps.domain.location.FindMeUseCase
import com.pritelor.deepmaps.domain.navigation.NavigationUseCase
import com.pritelor.deepmaps.domain.navigation.VenueSelectorUseCase
import com.pritelor.deepmaps.view.navigation.NavigationDirectionFactory

/**
 * Each dependency of the deep-map feature is a read-only property, so the map, venue picker and
 * venue map fragments all reach it through DeepMapScreenComponent.appComponent instead of building
 * their own. Whether a property hands back one shared instance or a new one on each read is up to
 * the implementing class, so check it before relying on shared state between screens.
 */
interface DeepMapComponent : AppComponent {
    val deepMapRepository: DeepMapRepository
    val localDeepMapDataSource: LocalDeepMapDataSource
    val remoteDeepMapDataSource: RemoteDeepMapDataSource
    val venueRepository: VenueRepository
    val mapRegionDataSource: MapRegionDataSource
    val loadMapUseCase: LoadMapUseCase
    val loadVenueUseCase: LoadVenueUseCase
    val loadMapFromVenueUseCase: LoadMapFromVenueUseCase
    val findMeUseCase: FindMeUseCase
    val navigationUseCase: NavigationUseCase
    val navigationDirectionFactory: NavigationDirectionFactory
    val venueSelectorUseCase: VenueSelectorUseCase
}
