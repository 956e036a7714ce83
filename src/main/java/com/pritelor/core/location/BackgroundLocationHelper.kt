/*
 * Requests location permission in two steps: foreground fine or coarse location first, then
 * background location, each with its own request code. enable starts the chain and returns whether
 * location is usable now. The host forwards permission results to onRequestPermissionsResult,
 * which on a full grant runs the chain again so the background step follows. The two private
 * dispatchers map a helper's three-state result onto one of three lambdas, so each caller picks
 * its own outcome per state.
 */
package com.pritelor.core.location

import android.Manifest
import androidx.fragment.app.Fragment
import com.xomodigital.azimov.helper.DangerousPermissionHelper
import com.xomodigital.azimov.interfaces.OnFinishListener
import com.xomodigital.azimov.util.alert.AlertUtil
import com.xomodigital.azimov.util.alert.IAlertBuilder

/** Two-step location + background location permission request. */
class BackgroundLocationHelper(
    requestCode: Int,
    requestRationale: String,
    requestBackgroundRationale: String,
    private val requestXRationale: String,
    private val onlyInUseError: String
) {
    private val requestCodeLocation = requestCode
    /**
     * Doubling the code keeps the background request distinguishable in
     * onRequestPermissionsResult: a code of 3 gives 6, and any nonzero code differs from its
     * double.
     */
    private val requestCodeBg = requestCodeLocation shl 1

    private val requestMessage = requestRationale

    private val locationHelper = DangerousPermissionHelper(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val bgLocationHelper = DangerousPermissionHelper(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )

    /**
     * Requires minimum permission.
     *
     * Checks whether fine or coarse location was granted, fully or partially.
     */
    fun hasMinimumPermission(): Boolean {
        // A partial grant (for example coarse only) still counts as enough, so only DENIED yields
        // false.
        return locationHelper.isAtLeastLocationPermissionEnabledByUser(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).let {
            when (it) {
                DangerousPermissionHelper.PermissionResult.ALL_GRANTED -> {
                    true
                }

                DangerousPermissionHelper.PermissionResult.PARTIAL_GRANTED -> {
                    true
                }

                DangerousPermissionHelper.PermissionResult.DENIED -> {
                    false
                }
            }
        }
    }

    /** Request fine and background location permissions. */
    fun enable(fragment: Fragment, bgLocationDeclineListener: OnFinishListener? = null) =
        enableTwoStep(fragment, bgLocationDeclineListener)

    /** Is background location permission enabled? */
    fun bgLocationPermissionEnabled() = isBackgroundLocationPermissionEnabledByUser(
        { true },
        { true },
        { false }
    )

    /** Two-step fine / background location request. */
    private fun enableTwoStep(
        fragment: Fragment,
        bgLocationDeclineListener: OnFinishListener?
    ) = isLocationPermissionEnabledByUser(
        {
            // Reached only when foreground location is fully granted; an existing background grant
            // ends the chain with true.
            isBackgroundLocationPermissionEnabledByUser(
                { true },
                { true },
                {
                    // The template is filled with the system's label for the background option, so
                    // its placeholder names the setting the user should pick.
                    val bgMessage = String.format(
                        requestXRationale,
                        fragment.requireContext().packageManager.backgroundPermissionOptionLabel
                    )

                    bgLocationHelper.requestPermission(
                        bgMessage,
                        fragment,
                        requestCodeBg,
                        bgLocationDeclineListener
                    )
                    // The request is asynchronous, so this reports the foreground state, which is
                    // true here since foreground was fully granted.
                    hasMinimumPermission()
                }
            )
        },
        {
            AlertUtil.getPopupAlert().text(onlyInUseError)
                .duration(IAlertBuilder.Duration.LONG).show()
            // A partial foreground grant stops before the background step; the popup explains why,
            // and the result still reports usable location.
            true
        },
        {
            locationHelper.requestPermission(
                requestMessage,
                fragment,
                requestCodeLocation
            )
            // False because no location is granted yet; the answer arrives later through
            // onRequestPermissionsResult.
            false
        }
    )

    fun onRequestPermissionsResult(
        fragment: Fragment,
        requestCode: Int,
        grantResults: IntArray,
        bgLocationDeclineListener: OnFinishListener? = null
    ): Boolean? {
        // Maps the request code back to the permission that was asked for, so results from
        // unrelated requests are left to other handlers.
        val requestedPermission = when (requestCode) {
            requestCodeLocation -> {
                Manifest.permission.ACCESS_FINE_LOCATION
            }

            requestCodeBg -> {
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            }

            else -> {
                // Null tells the caller the code was not one of this helper's.
                return null
            }
        }

        return locationHelper.isAtLeastPermissionRequestGranted(
            grantResults,
            requestedPermission
        ).let {
            when (it) {
                DangerousPermissionHelper.PermissionResult.ALL_GRANTED -> {
                    // Re-running the chain moves from a foreground grant to the background
                    // request, or returns true once background is granted too.
                    enableTwoStep(fragment, bgLocationDeclineListener)
                }

                DangerousPermissionHelper.PermissionResult.PARTIAL_GRANTED -> {
                    AlertUtil.getPopupAlert().text(onlyInUseError)
                        .duration(IAlertBuilder.Duration.LONG).show()
                    true
                }

                DangerousPermissionHelper.PermissionResult.DENIED -> {
                    // Rechecks the live state: declining background leaves foreground intact, so
                    // true is returned with no warning, which appears only when no location is
                    // granted at all.
                    hasMinimumPermission().also { granted ->
                        if (!granted) {
                            locationHelper.showPermissionWarning(
                                grantResults,
                                fragment.requireActivity()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs exactly one lambda, chosen by the combined fine/coarse state, and returns its value.
     */
    private fun <T> isLocationPermissionEnabledByUser(
        allGranted: () -> T,
        partialGranted: () -> T,
        denied: () -> T
    ) = locationHelper.isAtLeastLocationPermissionEnabledByUser(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ).let {
        when (it) {
            DangerousPermissionHelper.PermissionResult.ALL_GRANTED -> {
                allGranted()
            }

            DangerousPermissionHelper.PermissionResult.PARTIAL_GRANTED -> {
                partialGranted()
            }

            DangerousPermissionHelper.PermissionResult.DENIED -> {
                denied()
            }
        }
    }

    /**
     * Same dispatch, for the background permission alone.
     */
    private fun <T> isBackgroundLocationPermissionEnabledByUser(
        allGranted: () -> T,
        partialGranted: () -> T,
        denied: () -> T
    ) = bgLocationHelper.isAtLeastPermissionEnabledByUser(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    ).let {
        when (it) {
            DangerousPermissionHelper.PermissionResult.ALL_GRANTED -> {
                allGranted()
            }

            DangerousPermissionHelper.PermissionResult.PARTIAL_GRANTED -> {
                partialGranted()
            }

            DangerousPermissionHelper.PermissionResult.DENIED -> {
                denied()
            }
        }
    }
}
