/*
 * Produces the device location from a beacon stream and a GPS stream. Each stream becomes a single
 * error item when its source is disabled or a device check fails. getLocation merges the two
 * streams and keeps successes and "not found" errors. It folds them through determineNextLocation
 * so that a recent beacon fix outranks GPS, turns any remaining error into NO_LOCATION, and drops
 * repeats. getSingleLocation answers from the first beacon result and falls back to GPS only when
 * beacons report not found or disabled.
 */
package com.pritelor.deepmaps.domain.location

import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.data.location.LocationDataSource
import com.pritelor.deepmaps.data.location.LocationDataSourceType
import com.pritelor.deepmaps.domain.location.error.LocationError
import com.pritelor.deepmaps.domain.location.error.LocationErrorType
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * This is default implementation of the findMe action.
 *
 * Implementation idea is to combine GPS and Beacon location streams to one.
 */
class DefaultFindMeUseCase(
    private val beaconDataSource: LocationDataSource,
    private val gpsDataSource: LocationDataSource,
    private val locationPermissionHelper: LocationPermissionHelper,
    private val config: DeepMapConfig
) : FindMeUseCase {

    override fun getLocation(): Flowable<LocationResultDTO> {
        return Flowable.merge(getBeaconStream(), getGPSStream())
            .filter {
                when (it) {
                    is LocationResultDTO.Success -> true
                    is LocationResultDTO.Error ->
                        it.reason.type == LocationErrorType.GPS_LOCATION_NOT_FOUND ||
                                it.reason.type == LocationErrorType.BEACON_LOCATION_NOT_FOUND
                }
            }
            .scan { prevLoc, newLoc ->
                determineNextLocation(prevLoc, newLoc)

            }
            .map {
                // An error gets past scan only when no fresh success is held. GPS and beacon "not
                // found" reasons then leave as one NO_LOCATION error. This runs after scan so the
                // fold still sees the original types.
                if (it is LocationResultDTO.Error) {
                    LocationResultDTO.Error(LocationError(LocationErrorType.NO_LOCATION))
                } else it
            }
            .distinctUntilChanged { previous, current ->
                if (previous is LocationResultDTO.Success && current is LocationResultDTO.Success) previous.location.isSameLocation(
                    current.location
                )
                else previous is LocationResultDTO.Error && current is LocationResultDTO.Error && previous.reason.type == current.reason.type

            }
    }

    override fun getSingleLocation(): Single<LocationResultDTO> {
        // The outer first() takes the first value produced from the beacon items. An empty beacon
        // stream yields BEACON_LOCATION_NOT_FOUND.
        return getBeaconStream().flatMapSingle {
            when (it) {
                is LocationResultDTO.Error -> {
                    when (it.reason.type) {
                        LocationErrorType.BEACON_LOCATION_NOT_FOUND,
                        LocationErrorType.BEACON_DATA_SOURCE_DISABLED -> {
                            // With GPS switched off, this filter makes the fallback end with
                            // GPS_LOCATION_NOT_FOUND. Other GPS errors, such as a missing
                            // permission, still become the answer.
                            getGPSStream().filter { loc ->
                                loc !is LocationResultDTO.Error || loc.reason.type != LocationErrorType.GPS_DATA_SOURCE_DISABLED
                            }.first(LocationResultDTO.Error(LocationError(LocationErrorType.GPS_LOCATION_NOT_FOUND)))
                        }
                        else -> Single.just(it)
                    }
                }
                else -> Single.just(it)
            }
        }.first(LocationResultDTO.Error(LocationError(LocationErrorType.BEACON_LOCATION_NOT_FOUND)))
    }

    /**
     * Picks the value to hold after a new item, given the value held so far. Example with
     * lastLocationExpiration 30: a success stamped 20 s ago followed by an error keeps the
     * success, but at 40 s old the error replaces it.
     */
    private fun determineNextLocation(
        previousLocation: LocationResultDTO,
        newLocation: LocationResultDTO
    ): LocationResultDTO {
        if (previousLocation is LocationResultDTO.Success && newLocation is LocationResultDTO.Error) {
            if (System.currentTimeMillis() - previousLocation.location.location.time
                <= TimeUnit.SECONDS.toMillis(config.lastLocationExpiration().toLong())
            ) {
                return previousLocation
            }
        } else if (previousLocation is LocationResultDTO.Success) {

            if (previousLocation.location.source == LocationDataSourceType.BEACON) {
                if (newLocation is LocationResultDTO.Success) {
                    // Example with gpsFallbackPeriod 10: a beacon fix at 0 ms and a GPS fix at
                    // 8,000 ms keeps the beacon, while a GPS fix at 12,000 ms takes over. Both
                    // times come from the fixes' own timestamps.
                    if (newLocation.location.source == LocationDataSourceType.GPS){
                        // A GPS fix replaces a beacon fix only after the fallback period has passed
                        if (newLocation.location.location.time - previousLocation.location.location.time
                            > TimeUnit.SECONDS.toMillis(config.gpsFallbackPeriod().toLong())){
                            return newLocation
                        }
                        return previousLocation
                    }
                    else if (newLocation.location.source == LocationDataSourceType.BEACON){
                        return newLocation
                    }
                }
            }

        }
        // In all other cases the newest item wins. This covers no success held, a GPS success
        // held, or an expired success meeting an error.
        return newLocation
    }

    private fun getGPSStream(): Flowable<LocationResultDTO> {
        // Checks run in order and the first one that fails decides the single error reported.
        return when {
            !config.gpsEnabled() -> {
                locationError(LocationErrorType.GPS_DATA_SOURCE_DISABLED)
            }
            !locationPermissionHelper.isLocationEnabled() -> {
                locationError(LocationErrorType.LOCATION_SERVICES_DISABLED)
            }
            !locationPermissionHelper.isLocationPermissionEnabled() -> {
                locationError(LocationErrorType.ACCESS_FINE_LOCATION)
            }
            else -> gpsDataSource.locationStream.observeOn(Schedulers.io())
        }

    }

    /**
     * After the shared location checks, this adds checks for BLE support, the beacon and Bluetooth
     * switches, and internet access. Its results are not moved onto the io scheduler.
     */
    private fun getBeaconStream(): Flowable<LocationResultDTO> {
        return when {
            !config.beaconEnabled() -> {
                locationError(LocationErrorType.BEACON_DATA_SOURCE_DISABLED)
            }
            !locationPermissionHelper.isLocationEnabled() -> {
                locationError(LocationErrorType.LOCATION_SERVICES_DISABLED)
            }
            !locationPermissionHelper.isLocationPermissionEnabled() -> {
                locationError(LocationErrorType.ACCESS_FINE_LOCATION)
            }
            !locationPermissionHelper.isBLESupported() -> {
                locationError(LocationErrorType.BLUETOOTH_NOT_SUPPORTED)
            }
            !locationPermissionHelper.isBeaconEnabled() -> {
                locationError(LocationErrorType.BEACON_DISABLED)
            }
            !locationPermissionHelper.isBluetoothEnabled() -> {
                locationError(LocationErrorType.BLUETOOTH_DISABLED)
            }
            !locationPermissionHelper.isInternetConnected() -> {
                locationError(LocationErrorType.INTERNET_DISABLED)
            }
            else -> beaconDataSource.locationStream
        }
    }

    /**
     * A one-item stream that completes at once, so a blocked source reports its error a single
     * time.
     */
    private fun locationError(locationError: LocationErrorType): Flowable<LocationResultDTO> =
        Flowable.just(LocationResultDTO.Error(LocationError(locationError)))

}
