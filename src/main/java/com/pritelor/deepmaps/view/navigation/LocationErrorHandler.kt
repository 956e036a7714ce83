/*
 * Tells the user why their location can't be found, in the config's words: a missing location
 * permission is asked for (and the request retried once granted); every other reason is shown in
 * a dialog whose retry button, where retrying can help, repeats the request.
 */
package com.pritelor.deepmaps.view.navigation

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.domain.location.error.LocationError
import com.pritelor.deepmaps.domain.location.error.LocationErrorType

class LocationErrorHandler(private val fragment: Fragment, private val config: DeepMapConfig) {

    interface LocationErrorHandlerListener {
        fun retry()
    }

    companion object {
        const val LOCATION_PERMISSION_REQUEST_CODE = 41
    }

    /** The listener of the permission request under way. */
    private var pending: LocationErrorHandlerListener? = null

    /** The dialog shown last, if any. */
    var dialog: AlertDialog? = null
        private set

    fun handleError(error: LocationError, listener: LocationErrorHandlerListener) {
        if (error.type == LocationErrorType.ACCESS_FINE_LOCATION) {
            pending = listener
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST_CODE)
            return
        }
        val message = messageFor(error.type) ?: return
        val context = fragment.context ?: return
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .apply {
                if (error.type != LocationErrorType.BLUETOOTH_NOT_SUPPORTED) {
                    setPositiveButton(R.string.deepmaps_location_error_retry) { _, _ -> listener.retry() }
                }
            }
            .show()
    }

    /** Retries the request that asked for the permission, once it is granted. */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) return
        val listener = pending ?: return
        pending = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) listener.retry()
    }

    private fun messageFor(type: LocationErrorType): String? = when (type) {
        LocationErrorType.BLUETOOTH_NOT_SUPPORTED -> config.locationErrorBlueToothUnsupported()
        LocationErrorType.BLUETOOTH_DISABLED -> config.locationErrorBlueToothDisabled()
        LocationErrorType.LOCATION_SERVICES_DISABLED -> config.locationErrorLocationServicesDisabled()
        LocationErrorType.BEACON_DISABLED -> config.locationErrorBeaconServicesDisabled()
        LocationErrorType.ACCESS_FINE_LOCATION -> config.locationErrorPermissionRequired()
        LocationErrorType.INTERNET_DISABLED -> config.locationErrorNoInternet()
        LocationErrorType.NO_LOCATION,
        LocationErrorType.BEACON_LOCATION_NOT_FOUND,
        LocationErrorType.GPS_LOCATION_NOT_FOUND -> config.locationErrorNotFound()
        LocationErrorType.NAVIGATION_NO_BEACON -> config.locationErrorNavigationNoBeacons()
        LocationErrorType.NAVIGATION_NO_BEACON_WITH_GPS -> config.locationErrorNavigationWithGPS()
        // A source switched off in the config is not the user's to fix.
        LocationErrorType.BEACON_DATA_SOURCE_DISABLED,
        LocationErrorType.GPS_DATA_SOURCE_DISABLED -> null
    }
}
