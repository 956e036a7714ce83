/*
 * What the deep-map screens ask of the map view beyond the SDK's own calls: hiding the logos,
 * changing level only when needed, turning a venue into a route endpoint, drawing the route of a
 * navigation view model and framing a route step.
 */
package com.pritelor.deepmaps

import android.location.Location
import com.hdm_i.dm.android.mapsdk.MapView
import com.hdm_i.dm.android.mapsdk.types.MapCoordinate
import com.hdm_i.dm.android.routing.MapRouteInfo
import com.hdm_i.dm.android.routing.datatypes.Point
import com.pritelor.deepmaps.view.model.NavigationLocationViewModel
import com.pritelor.deepmaps.view.model.NavigationViewModel

fun MapView.hideLogos() = showLogos(false)

fun MapView.setLevelIfDifferent(level: Int) {
    if (this.level != level) this.level = level
}

/**
 * The route endpoint at the feature of the venue with [originalSerial]: its position and level,
 * titled [title]; without such a feature the endpoint keeps only the title and serial.
 */
fun MapView.getNavigationLocationViewModelForOriginalSerial(title: String?, originalSerial: String): NavigationLocationViewModel {
    val feature = locator.getFeatureById(locator.getFeatureIdByOriginalSerial(originalSerial))
    val level = feature.attributes["level"]?.toInt()
        ?: return NavigationLocationViewModel(title = title, originalSerial = originalSerial)
    val location = Location("").apply { latitude = feature.latitude; longitude = feature.longitude }
    return NavigationLocationViewModel(title = title, originalSerial = originalSerial, location = location, level = level)
}

/**
 * Plans and draws the route between the model's endpoints once both have a position; otherwise
 * clears any route and gives null. An endpoint without a level is taken to be on the shown level.
 */
fun MapView.drawRouteWithNavigationViewModel(navigationViewModel: NavigationViewModel?): MapRouteInfo? {
    val from = navigationViewModel?.from?.let { pointOf(it) }
    val to = navigationViewModel?.to?.let { pointOf(it) }
    if (from == null || to == null) {
        cancelNavigation()
        return null
    }
    return calculateRoute(from, to)
}

private fun MapView.pointOf(endpoint: NavigationLocationViewModel): Point? =
    endpoint.location?.let { Point(it.longitude, it.latitude, endpoint.level ?: level) }

/**
 * Frames [points] (a route step): the camera goes to their middle, showing their spread times
 * [zoomRadiusMultiplier], on the level of the first point, which it returns.
 */
fun MapView.moveToLocationWithPoints(points: List<Point>, zoomRadiusMultiplier: Double): Int {
    if (points.isEmpty()) return level
    val x = points.map { it.x }.average()
    val y = points.map { it.y }.average()
    val spread = points.maxOf { Math.hypot((it.x - x) * 111_320.0, (it.y - y) * 110_540.0) }
    setLevelIfDifferent(points.first().floor)
    moveToCoordinate(MapCoordinate(x, y, level), spread * zoomRadiusMultiplier, true)
    return level
}
