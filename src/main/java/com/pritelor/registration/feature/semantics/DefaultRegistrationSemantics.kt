/*
 * The registration texts from the event's SEMANTICS_registration_* settings, else the string
 * resources.
 */
package com.pritelor.registration.feature.semantics

import com.pritelor.feature.registration.R
import com.pritelor.registration.api.RegistrationStatus
import com.xomodigital.azimov.Settings

/**
 * The class is open, so a subclass can override single texts and keep the rest. Each text looks up
 * its own SEMANTICS_registration_* setting on every call, with a string resource as the fallback.
 */
open class DefaultRegistrationSemantics : RegistrationSemantics {

    /**
     * The when covers every RegistrationStatus without an else branch, so adding a status won't
     * compile until it gets a label here. This label is what RegistrationActionViewAdapter shows.
     */
    override fun label(status: RegistrationStatus): String = when (status) {
        RegistrationStatus.NotRegistered -> Settings.requireString("SEMANTICS_registration_register", R.string.registration_register)
        RegistrationStatus.Registered -> Settings.requireString("SEMANTICS_registration_registered", R.string.registration_registered)
        RegistrationStatus.WaitListed -> Settings.requireString("SEMANTICS_registration_waitlisted", R.string.registration_waitlisted)
        RegistrationStatus.Mandatory -> Settings.requireString("SEMANTICS_registration_mandatory", R.string.registration_mandatory)
        RegistrationStatus.Full -> Settings.requireString("SEMANTICS_registration_full", R.string.registration_full)
        RegistrationStatus.Closed -> Settings.requireString("SEMANTICS_registration_closed", R.string.registration_closed)
    }

    /**
     * These are the sign-in texts, for the take-over that asks a signed-out attendee to sign in.
     */
    override fun loginTitle() = Settings.requireString("SEMANTICS_registration_login_title", R.string.registration_login_title)
    override fun loginMessage() = Settings.requireString("SEMANTICS_registration_login_message", R.string.registration_login_message)
    override fun loginButton() = Settings.requireString("SEMANTICS_registration_login_button", R.string.registration_login_button)
    /**
     * These are the conflict texts, for the take-over that lists the conflicting sessions.
     * conflictConfirm labels the choice that accepts the conflicts.
     */
    override fun conflictTitle() = Settings.requireString("SEMANTICS_registration_conflict_title", R.string.registration_conflict_title)
    override fun conflictMessage() = Settings.requireString("SEMANTICS_registration_conflict_message", R.string.registration_conflict_message)
    override fun conflictConfirm() = Settings.requireString("SEMANTICS_registration_conflict_confirm", R.string.registration_conflict_confirm)
    /**
     * One cancel label is shared by the take-overs.
     */
    override fun cancel() = Settings.requireString("SEMANTICS_registration_cancel", R.string.registration_cancel)
}
