/*
 * Stand-in for Play services' LocationCallback, LocationResult and LocationAvailability: what the
 * fused location provider stand-in (LocationServices.kt) hands an app's callback.
 */
package com.google.android.gms.location

import android.location.Location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}

    open fun onLocationAvailability(availability: LocationAvailability) {}
}

/** The fixes of one update, oldest first; none when an interval passed without a fix. */
class LocationResult internal constructor(private val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}

/** Whether locations can be had; the stand-in tells it through empty results instead. */
class LocationAvailability internal constructor()
