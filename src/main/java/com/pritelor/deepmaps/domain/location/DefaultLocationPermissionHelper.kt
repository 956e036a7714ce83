/*
 * Asks the device what finding the user may use: location services on, fine location granted,
 * Bluetooth LE present, the beacon scan allowed (Android 12 and later ask for it), Bluetooth on
 * and the internet reachable.
 */
package com.pritelor.deepmaps.domain.location

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.util.NetworkUtil

class DefaultLocationPermissionHelper(
    private val context: Context = Controller.getContext()
) : LocationPermissionHelper {

    override fun isLocationEnabled(): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false

    override fun isLocationPermissionEnabled(): Boolean = granted(Manifest.permission.ACCESS_FINE_LOCATION)

    override fun isBLESupported(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    override fun isBeaconEnabled(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(Manifest.permission.BLUETOOTH_SCAN)

    override fun isBluetoothEnabled(): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true

    override fun isInternetConnected(): Boolean = NetworkUtil.isInternetConnected()

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
