/*
 * Rules the deep-map jobs rest on: direction texts and units, which location find-me trusts,
 * favorites that fall through from a venue's event type, and a dated map version kept on the device.
 */
package com.pritelor.deepmaps

import android.location.Location
import com.hdm_i.dm.android.routing.Route
import com.hdm_i.dm.android.routing.datatypes.Edge
import com.hdm_i.dm.android.routing.datatypes.Point
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.data.location.LocationDataSource
import com.pritelor.deepmaps.data.location.LocationDataSourceType
import android.net.ConnectivityManager
import com.pritelor.database.DatabaseComponent
import com.pritelor.deepmaps.domain.DeepMapResultDTO
import com.pritelor.deepmaps.domain.MapRegionDTO
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.pritelor.deepmaps.domain.location.DefaultFindMeUseCase
import com.pritelor.deepmaps.domain.location.LocationDTO
import com.pritelor.deepmaps.domain.location.LocationPermissionHelper
import com.pritelor.deepmaps.domain.location.LocationResultDTO
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import com.xomodigital.azimov.model.userData.UserData
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepMapRulesTest {

    /**
     * The fixture swaps the io scheduler for trampoline. Resetting after each test keeps that swap
     * from reaching tests outside this class.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * This is a function, so the component is resolved after setUp has installed the event and its
     * settings.
     */
    private fun component() = Product.getInstance().getScreenComponent(DeepMapScreenComponent::class.java)

    @Test
    fun directionsNameTheLiftsWayAndTheConfiguredUnit() {
        // With the metric system off, walking distances are given in feet.
        DeepMapsFixture.setUp(mapOf("CONFIG_deepmaps_use_metric_system" to false))
        val factory = component().appComponent.navigationDirectionFactory
        // A lift part from level 2 to level -1. The text says "down" because the last point lies
        // below the first, and it names the last point's level.
        val down = Route.Part(Edge.EDGE_LIFT, Route.Part.TURN_NONE, 4.0, listOf(Point(0.0, 0.0, 2), Point(0.0, 0.0, -1)))
        assertEquals("Take the lift down to Basement 1", factory.getDescriptionForRoutePart(down))
        assertEquals(R.drawable.deepmaps_navigation_travel_down_elevator, factory.getImageResourceForRoutePart(down))
        val left = Route.Part(Edge.EDGE_WALK, Route.Part.TURN_LEFT, 10.0, listOf(Point(0.0, 0.0, 0)))
        // 10 m in feet is 10 / 0.3048 ≈ 32.8, shown rounded as 33 ft.
        assertEquals("Turn left and walk 33 ft", factory.getDescriptionForRoutePart(left))
        // leavingBuilding decides the text over the turn and the distance.
        val leaving = Route.Part(Edge.EDGE_WALK, Route.Part.TURN_NONE, 0.0, listOf(Point(0.0, 0.0, 0)), leavingBuilding = true)
        assertEquals("Leave the building", factory.getDescriptionForRoutePart(leaving))
    }

    @Test
    fun aRecentBeaconFixOutranksGpsUntilTheFallbackPeriodEnds() {
        DeepMapsFixture.setUp(mapOf("CONFIG_deepmaps_find_my_location_with_beacon" to true, "CONFIG_deepmaps_find_my_location_with_gps" to true))
        // Latitude is derived from the time so that each fix is distinct. Only beacon fixes carry
        // a level, here 1.
        fun fix(source: LocationDataSourceType, time: Long) = LocationResultDTO.Success(
            LocationDTO(Location("").apply { this.time = time; latitude = time / 1e6 }, if (source == LocationDataSourceType.BEACON) 1 else null, source)
        )
        val now = System.currentTimeMillis()
        // A single beacon fix, stamped now.
        val beacon = object : LocationDataSource { override val locationStream = Flowable.just<LocationResultDTO>(fix(LocationDataSourceType.BEACON, now)) }
        val gps = object : LocationDataSource {
            // Two GPS fixes, stamped 10 s and 31 s after the beacon fix.
            override val locationStream = Flowable.just<LocationResultDTO>(
                fix(LocationDataSourceType.GPS, now + 10_000), fix(LocationDataSourceType.GPS, now + 31_000)
            )
        }
        // Every check answers true, so no source is held back by a missing permission or radio.
        val allowed = object : LocationPermissionHelper {
            override fun isLocationEnabled() = true
            override fun isLocationPermissionEnabled() = true
            override fun isBLESupported() = true
            override fun isBeaconEnabled() = true
            override fun isBluetoothEnabled() = true
            override fun isInternetConnected() = true
        }
        // Both streams are finite, so toList completes and blockingGet returns the sources in the
        // order they were emitted.
        val sources = DefaultFindMeUseCase(beacon, gps, allowed, component().config).getLocation()
            .map { (it as LocationResultDTO.Success).location.source }.toList().blockingGet()
        // The 10 s GPS fix is inside the 30 s fallback period and is dropped; the 31 s one takes over.
        assertEquals(listOf(LocationDataSourceType.BEACON, LocationDataSourceType.GPS), sources)
    }

    @Test
    fun aFavoritedEventTypeMarksItsVenueAsFavorite() {
        DeepMapsFixture.setUp(mapOf("CONFIG_venue_fallthrough_to_event_type" to true))
        // Serial 12 (V-ALLEY) is favorited as a venue directly.
        DeepMapsFixture.favorite(12)
        // Row 21 in IndexFavorites is favorited for event 'tc'. With fall-through on, this is what
        // brings V-STAGE into the result next to V-ALLEY.
        UserData.getInstance().getdb().execSQL("INSERT INTO IndexFavorites (serial, pid, active) VALUES (21, 'tc', 1)")
        val result = component().appComponent.loadVenueUseCase.loadFavoritedVenuesForMapRegion(MapRegionDTO(3)).blockingGet()
        assertEquals(listOf("V-ALLEY", "V-STAGE"), (result as VenueListResultDTO.Success).venueList.map { it.original_serial })
    }

    @Test
    fun aDatedMapVersionIsDownloadedOnceAndThenLoadedFromTheDevice() {
        DeepMapsFixture.setUp()
        // Inserts a creation date into region 3's tiles URL just before '&live'. The replace
        // changes nothing unless the URL contains '&live'.
        val events = Product.getInstance().getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()
        (events.currentDatabase()!!.raw() as SQLiteDatabase).execSQL(
            "UPDATE map_region SET tiles_url = replace(tiles_url, '&live', '&creation_date=2026-04-01T09:00:00Z&live') WHERE serial = 3"
        )
        val loadMap = component().appComponent.loadMapUseCase
        // The first load runs online and fetches the map.
        assertEquals(listOf(0), (loadMap.loadMap(MapRegionDTO(3)).blockingGet() as DeepMapResultDTO.Success).map.levels)

        val manager = DeepMapsFixture.context.getSystemService(ConnectivityManager::class.java)
        // Network capabilities with no internet capability put the device offline. The same levels
        // still come back, so the second load is served from the copy kept on the device.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertEquals(listOf(0), (loadMap.loadMap(MapRegionDTO(3)).blockingGet() as DeepMapResultDTO.Success).map.levels)
    }
}
