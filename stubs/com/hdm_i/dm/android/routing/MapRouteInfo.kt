/*
 * Stand-in for the indoor map SDK's route result: the route, its length in meters and the points
 * of its path.
 */
package com.hdm_i.dm.android.routing

import com.hdm_i.dm.android.routing.datatypes.Point

class MapRouteInfo(val route: Route) {
    val length: Double get() = route.parts.sumOf { it.weight }
    val pathPoints: List<Point> get() = route.parts.flatMap { it.routePoints }
}
