/*
 * Turns route parts into turn-by-turn text and icons, and route lengths into localized distances.
 */
package com.pritelor.deepmaps.view.navigation

import com.hdm_i.dm.android.routing.Route

interface NavigationDirectionFactory {
    fun getDescriptionForRoutePart(routePart: Route.Part): String
    fun getImageResourceForRoutePart(routePart: Route.Part): Int
    fun getLocalizedDistanceForWeight(weight: Double): String
}
