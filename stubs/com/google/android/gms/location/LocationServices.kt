/*
 * Stand-in for Google Play services' fused location provider (com.google.android.gms.location's
 * LocationServices and FusedLocationProviderClient), a service of the Play services app, which this
 * host lacks. Requests go to the platform LocationManager's GPS provider at the request's interval
 * and quality: a last fix no older than the interval at once, then each fix, reach the callback as
 * LocationResults, and an interval that passes without a fix as an empty one (no last location).
 */
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.location.LocationCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context.applicationContext)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {

    /** One callback's GPS listener, and its interval timer that reports an interval without a fix. */
    private class Updates(
        private val callback: LocationCallback,
        private val interval: Long,
        val handler: Handler
    ) : LocationListenerCompat, Runnable {
        private var fixed = false

        override fun onLocationChanged(location: Location) {
            fixed = true
            callback.onLocationResult(LocationResult(listOf(location)))
        }

        override fun run() {
            // The next tick is set first, so a callback that removes its updates here also stops it.
            handler.postDelayed(this, interval)
            if (!fixed) callback.onLocationResult(LocationResult(emptyList()))
            fixed = false
        }
    }

    private val manager get() = context.getSystemService(LocationManager::class.java)

    /** Starts updates for [callback] on [looper] (the calling thread's when null), replacing earlier ones. */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        removeLocationUpdates(callback)
        val on = looper ?: checkNotNull(Looper.myLooper()) { "The calling thread has no looper" }
        val updates = Updates(callback, request.intervalMillis, Handler(on))
        active[callback] = updates
        val platformRequest = LocationRequestCompat.Builder(request.intervalMillis)
            .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis)
            .setQuality(request.priority)
            .build()
        LocationManagerCompat.requestLocationUpdates(manager, LocationManager.GPS_PROVIDER, platformRequest, updates, on)
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?.takeIf { SystemClock.elapsedRealtime() - LocationCompat.getElapsedRealtimeMillis(it) <= request.intervalMillis }
            ?.let { updates.handler.post { if (active[callback] === updates) updates.onLocationChanged(it) } }
        updates.handler.postDelayed(updates, request.intervalMillis)
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        val updates = active.remove(callback) ?: return
        updates.handler.removeCallbacks(updates)
        LocationManagerCompat.removeUpdates(manager, updates)
    }

    private companion object {
        /** The updates under way, by callback, as the location service keeps them for the app. */
        val active = mutableMapOf<LocationCallback, Updates>()
    }
}
