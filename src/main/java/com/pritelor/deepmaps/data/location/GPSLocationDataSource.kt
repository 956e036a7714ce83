/*
 * Wraps the fused location provider's periodic updates in a Flowable. Subscribing builds a
 * high-accuracy request and registers a LocationUpdateCallback on the main thread. The callback
 * pushes each result into the emitter as a Success or, when the result has no last location, as an
 * Error. Items are buffered when the downstream is slower than the updates.
 */
package com.pritelor.deepmaps.data.location

import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.domain.location.LocationDTO
import com.pritelor.deepmaps.domain.location.LocationResultDTO
import com.pritelor.deepmaps.domain.location.error.LocationError
import com.pritelor.deepmaps.domain.location.error.LocationErrorType
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.xomodigital.azimov.Controller
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter

/**
 * A [LocationDataSource] that gets its location from the device's GPS service.
 */
class GPSLocationDataSource(val config: DeepMapConfig) : LocationDataSource {


    /**
     * Holds both the emitter and the client so it can unregister itself. It does this only on the
     * first result that arrives after the subscriber cancelled, and that result is dropped.
     */
    private class LocationUpdateCallback(
        private val source: FlowableEmitter<LocationResultDTO>,
        private val locationClient: FusedLocationProviderClient
    ) : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {

            when {
                source.isCancelled -> {
                    locationClient.removeLocationUpdates(this)
                }

                locationResult.lastLocation == null -> {
                    source.onNext(
                        LocationResultDTO.Error(
                            LocationError(
                                LocationErrorType.GPS_LOCATION_NOT_FOUND
                            )
                        )
                    )
                }
                else -> {
                    // The !! cannot fail here because the previous branch has already handled a
                    // null last location. The level is left null for GPS readings.
                    source.onNext(
                        LocationResultDTO.Success(
                            LocationDTO(
                                locationResult.lastLocation!!,
                                null,
                                LocationDataSourceType.GPS
                            )
                        )
                    )
                }
            }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            // ignore will be handled by onLocationResult
        }
    }

    /**
     * The lazy delegate shares one Flowable definition, but each subscription runs the create
     * block again and registers its own callback.
     */
    override val locationStream: Flowable<LocationResultDTO> by lazy {
        Flowable.create<LocationResultDTO>({

            // The refresh frequency is given in seconds and converted to milliseconds, so 5
            // becomes 5000. Updates may still arrive as often as once per second.
            val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, config.locationRefreshFrequency() * 1000)
                .setMinUpdateIntervalMillis(1000).build()

            val locationClient = LocationServices.getFusedLocationProviderClient(Controller.getContext())

            // With a null looper, callbacks are delivered on the calling thread.
            // subscribeOn(mainThread) makes that calling thread the main thread, which has a
            // looper.
            val callback = LocationUpdateCallback(it, locationClient)
            locationClient.requestLocationUpdates(
                locationRequest,
                callback,
                null
            )
            it.setCancellable { locationClient.removeLocationUpdates(callback) }

        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
    }
}
