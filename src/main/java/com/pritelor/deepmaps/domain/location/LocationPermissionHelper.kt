/*
 * What the device allows for finding the user: location services and permission, Bluetooth LE
 * support, the beacon service, Bluetooth and internet access.
 */
package com.pritelor.deepmaps.domain.location

interface LocationPermissionHelper {
    fun isLocationEnabled(): Boolean
    fun isLocationPermissionEnabled(): Boolean
    fun isBLESupported(): Boolean
    fun isBeaconEnabled(): Boolean
    fun isBluetoothEnabled(): Boolean
    fun isInternetConnected(): Boolean
}
