/*
 * Keeps the attendee's registration data for the selected event (its own preferences file);
 * clear drops it when another event is selected.
 */
package com.xomodigital.azimov.registration

import android.content.Context
import com.xomodigital.azimov.Controller

class RegistrationController private constructor() {

    fun clear() {
        Controller.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        const val PREFS_NAME = "registration"
        private val instance = RegistrationController()

        @JvmStatic
        fun getInstance(): RegistrationController = instance
    }
}
