/*
 * The registration action of one session: its registration, and the take-over it needs before it
 * can go on (signing in, or confirming a schedule conflict the attendee then accepted).
 */
package com.pritelor.registration.action.data

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionTarget
import com.pritelor.registration.action.RegistrationActionType
import com.pritelor.registration.api.Registration
import com.pritelor.registration.feature.data.local.RegistrationSession

data class RegistrationActionModel(
    override val target: ActionTarget,
    val registration: Registration,
    val takeOver: TakeOver? = null,
    val conflictsConfirmed: Boolean = false
) : ActionModel {
    override val type = RegistrationActionType
    override val requiresTakeOver: Boolean get() = takeOver != null

    sealed class TakeOver {
        /** The attendee has to sign in first. */
        object Login : TakeOver()

        /** Registering would overlap these registered sessions. */
        data class Conflict(val sessions: List<RegistrationSession>) : TakeOver()
    }
}
