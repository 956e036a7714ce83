/*
 * Asks a signed-out attendee to sign in before registering, and starts the sign-in; the result
 * says whether they are signed in afterwards.
 */
package com.pritelor.registration.action.view

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pritelor.registration.feature.semantics.RegistrationSemantics
import com.xomodigital.azimov.services.AttendeeApi

/**
 * show builds the prompt from the semantics texts. Its positive button starts AttendeeApi's
 * sign-in, and that reports true only when an attendee is activated. A failed or cancelled
 * sign-in, the negative button and a dismissed dialog all report false. The class is open, so a
 * subclass can replace the prompt.
 */
open class DefaultRegistrationLoginTakeOver {

    open fun show(activity: FragmentActivity, semantics: RegistrationSemantics, onResult: (signedIn: Boolean) -> Unit) {
        // The cancel listener fires on back or outside taps, not on button clicks, so each way out
        // calls onResult once.
        AlertDialog.Builder(activity)
            .setTitle(semantics.loginTitle())
            .setMessage(semantics.loginMessage())
            .setPositiveButton(semantics.loginButton()) { _, _ ->
                AttendeeApi.getInstance().login(activity, object : AttendeeApi.OnAttendeeActivatedListener {
                    // profileJustCreated is ignored; new and existing profiles both count as
                    // signed in.
                    override fun onAttendeeActivated(profileJustCreated: Boolean) = onResult(true)
                    override fun onFail() = onResult(false)
                    override fun onCancel() = onResult(false)
                })
            }
            .setNegativeButton(semantics.cancel()) { _, _ -> onResult(false) }
            .setOnCancelListener { onResult(false) }
            .show()
    }
}
