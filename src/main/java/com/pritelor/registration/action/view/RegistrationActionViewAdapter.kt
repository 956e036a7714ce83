/*
 * How the registration action looks: its status as the label, the registered icon while the
 * attendee holds a place, and disabled where the attendee can't change it (mandatory, full,
 * closed).
 */
package com.pritelor.registration.action.view

import android.content.Context
import com.pritelor.actions.api.ActionViewAdapter
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.view.ViewDefinitionStyle
import com.pritelor.registration.action.RegistrationActionActivePredicate
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.action.domain.RegistrationActionConfig
import com.pritelor.registration.api.RegistrationStatus
import com.pritelor.registration.feature.semantics.DefaultRegistrationSemantics
import com.pritelor.registration.feature.semantics.RegistrationSemantics

/**
 * Styles the registration action from its model alone. The semantics parameter defaults to
 * DefaultRegistrationSemantics, so labels come from the event's settings unless another
 * implementation is passed in.
 */
class RegistrationActionViewAdapter(
    @Suppress("unused") private val context: Context,
    private val config: RegistrationActionConfig,
    private val semantics: RegistrationSemantics = DefaultRegistrationSemantics()
) : ActionViewAdapter<RegistrationActionModel> {

    override fun getViewDefinitionStyle(
        context: Context,
        action: RegistrationActionModel,
        style: ActionViewStyle
    ): ViewDefinitionStyle {
        val status = action.registration.status
        // The same flag picks the icon and is passed on as active, so the two always agree.
        val active = RegistrationActionActivePredicate.isActive(action)
        // The action stays enabled for NotRegistered, Registered and WaitListed, the statuses that
        // RegistrationUseCase.toggle changes. Mandatory, Full and Closed disable it; these are the
        // cases where toggle answers Unchanged. For example, a WaitListed session shows its
        // wait-listed label and stays enabled, so tapping it unregisters.
        return ViewDefinitionStyle(
            icon = if (active) config.registeredIcon else config.registerIcon,
            label = semantics.label(status),
            enabled = status !in setOf(RegistrationStatus.Mandatory, RegistrationStatus.Full, RegistrationStatus.Closed),
            active = active
        )
    }
}
