/*
 * Tests whether two routes match point by point, by path length and then by x, y and floor in
 * order.
 */
package com.pritelor.deepmaps

import com.hdm_i.dm.android.routing.MapRouteInfo

fun MapRouteInfo.hasSamePath(mapRouteInfo: MapRouteInfo): Boolean {
    if (mapRouteInfo.pathPoints.size!= this.pathPoints.size) return false
    this.pathPoints.forEachIndexed { index, point ->
        val matchPoint = mapRouteInfo.pathPoints[index]
        // The return leaves compareTo itself, because forEachIndexed is inline.
        if (point.x != matchPoint.x || point.y != matchPoint.y || point.floor != matchPoint.floor) return false
    }
    return true
}
