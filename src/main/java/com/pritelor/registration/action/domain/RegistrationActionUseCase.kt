/*
 * Invokes the registration action: toggles the session's registration and answers the new state,
 * or the same action asking to sign in or to confirm the conflicts found.
 */
package com.pritelor.registration.action.domain

import com.pritelor.actions.api.ActionInvokeUseCase
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.action.data.RegistrationActionModel.TakeOver
import com.pritelor.registration.feature.domain.RegistrationUseCase

class RegistrationActionUseCase(
    @Suppress("unused") private val config: RegistrationActionConfig,
    private val registrationUseCase: RegistrationUseCase
) : ActionInvokeUseCase<RegistrationActionModel> {

    override suspend fun invoke(action: RegistrationActionModel): RegistrationActionModel =
        when (val result = registrationUseCase.toggle(action.registration, action.conflictsConfirmed)) {
            RegistrationUseCase.Result.LoginRequired -> action.copy(takeOver = TakeOver.Login)
            is RegistrationUseCase.Result.Conflict -> action.copy(takeOver = TakeOver.Conflict(result.sessions))
            is RegistrationUseCase.Result.Changed ->
                action.copy(registration = result.registration, takeOver = null, conflictsConfirmed = false)
            is RegistrationUseCase.Result.Unchanged -> action.copy(takeOver = null, conflictsConfirmed = false)
        }
}
