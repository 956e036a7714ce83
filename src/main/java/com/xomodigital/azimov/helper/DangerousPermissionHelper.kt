/*
 * Checks and requests a group of runtime ("dangerous") permissions, and sorts the state of the
 * group, or a request's grant results, into all granted, partly granted (e.g. approximate but not
 * precise location) or denied. A request first explains itself when Android says the user should
 * see why; declining that explanation tells the caller's listener.
 */
package com.xomodigital.azimov.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import com.xomodigital.azimov.interfaces.OnFinishListener
import com.xomodigital.azimov.util.alert.AlertUtil
import com.xomodigital.azimov.util.alert.IAlertBuilder

class DangerousPermissionHelper(vararg permissions: String) {

    enum class PermissionResult { ALL_GRANTED, PARTIAL_GRANTED, DENIED }

    private val permissions = permissions.toList()

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(Controller.getContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** All granted when [precise] is, partly when only [approximate] is, otherwise denied. */
    fun isAtLeastLocationPermissionEnabledByUser(precise: String, approximate: String): PermissionResult =
        when {
            isGranted(precise) -> PermissionResult.ALL_GRANTED
            isGranted(approximate) -> PermissionResult.PARTIAL_GRANTED
            else -> PermissionResult.DENIED
        }

    fun isAtLeastPermissionEnabledByUser(permission: String): PermissionResult =
        if (isGranted(permission)) PermissionResult.ALL_GRANTED else PermissionResult.DENIED

    /**
     * Sorts the grant results of a request for [requestedPermission] (and the permissions asked
     * with it): all granted, some granted, or none (also when the request was cancelled).
     */
    fun isAtLeastPermissionRequestGranted(grantResults: IntArray, requestedPermission: String): PermissionResult {
        val granted = grantResults.count { it == PackageManager.PERMISSION_GRANTED }
        return when {
            grantResults.isEmpty() || granted == 0 -> PermissionResult.DENIED
            granted == grantResults.size -> PermissionResult.ALL_GRANTED
            else -> PermissionResult.PARTIAL_GRANTED
        }
    }

    /** Asks for this helper's permissions for [fragment], explaining why with [message] first if Android says to. */
    @JvmOverloads
    fun requestPermission(
        message: String,
        fragment: Fragment,
        requestCode: Int,
        declineListener: OnFinishListener? = null
    ) {
        val request = { fragment.requestPermissions(permissions.toTypedArray(), requestCode) }
        if (permissions.any { fragment.shouldShowRequestPermissionRationale(it) }) {
            AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> request() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> declineListener?.onFinish() }
                .setOnCancelListener { declineListener?.onFinish() }
                .show()
        } else {
            request()
        }
    }

    /** Tells the user that the permissions were refused and can be allowed in the app's settings. */
    fun showPermissionWarning(grantResults: IntArray, activity: Activity) {
        AlertUtil.getPopupAlert().text(activity.getString(R.string.permission_denied_warning))
            .duration(IAlertBuilder.Duration.LONG).show()
    }
}
