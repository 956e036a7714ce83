/*
 * How the registration action behaves: whether registering checks for schedule conflicts, and the
 * icons it is drawn with.
 */
package com.pritelor.registration.action.domain

import androidx.annotation.DrawableRes
import com.pritelor.feature.registration.R
import com.xomodigital.azimov.Settings

interface RegistrationActionConfig {
    /** Whether registering first looks for overlapping registered sessions. */
    val checkConflicts: Boolean get() = Settings.getBoolean("CONFIG_registration_check_conflicts", true)

    @get:DrawableRes
    val registerIcon: Int get() = R.drawable.registration_ic_register

    @get:DrawableRes
    val registeredIcon: Int get() = R.drawable.registration_ic_registered
}
