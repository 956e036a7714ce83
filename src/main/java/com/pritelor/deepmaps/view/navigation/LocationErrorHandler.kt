/*
 * Tells the user why their location can't be found, in the config's words: a missing location
 * permission is asked for through BackgroundLocationHelper (location, then background location),
 * and the request retried once location is granted; every other reason is shown in a dialog whose
 * retry button, where retrying can help, repeats the request.
 */
package com.pritelor.deepmaps.view.navigation

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.pritelor.core.location.BackgroundLocationHelper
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

    /** Asks for the permissions, with the config's rationale. */
    private val permissionHelper by lazy {
        val rationale = config.locationErrorPermissionRequired()
        BackgroundLocationHelper(
            LOCATION_PERMISSION_REQUEST_CODE, rationale, rationale,
            fragment.getString(R.string.deepmaps_location_background_rationale),
            fragment.getString(R.string.deepmaps_location_precise_required)
        )
    }

    /** The dialog shown last, if any. */
    var dialog: AlertDialog? = null
        private set

    fun handleError(error: LocationError, listener: LocationErrorHandlerListener) {
        if (error.type == LocationErrorType.ACCESS_FINE_LOCATION) {
            pending = listener
            permissionHelper.enable(fragment)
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

    /** Hands a permission result to the helper and retries the request once location is granted. */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (permissionHelper.onRequestPermissionsResult(fragment, requestCode, grantResults) != true) return
        val listener = pending
        pending = null
        listener?.retry()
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
