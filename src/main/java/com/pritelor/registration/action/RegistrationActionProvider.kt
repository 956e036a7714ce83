/*
 * Supplies the registration action's parts to the actions framework, all built from one
 * RegistrationComponent. The view adapter, invoke use case and source are created lazily on first
 * access and then reused, while the type and active predicate return shared singletons. The
 * take-over render is rebuilt on every read. The component's registrationActionConfig feeds both
 * the view adapter and the use case.
 */
package com.pritelor.registration.action

import android.content.Context
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.api.ActionInvokeUseCase
import com.pritelor.actions.api.ActionProvider
import com.pritelor.actions.api.ActionSource
import com.pritelor.actions.api.ActionTakeOverRender
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.ActionViewAdapter
import com.pritelor.registration.RegistrationComponent
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.action.data.RegistrationActionSource
import com.pritelor.registration.action.domain.RegistrationActionUseCase
import com.pritelor.registration.action.view.DefaultRegistrationLoginTakeOver
import com.pritelor.registration.action.view.RegistrationActionTakeOverRender
import com.pritelor.registration.action.view.RegistrationActionViewAdapter

/**
 * Registration action provider
 */
open class RegistrationActionProvider(
    private val context: Context,
    private val registrationComponent: RegistrationComponent
) : ActionProvider<RegistrationActionModel> {

    override val type: ActionType
        get() = RegistrationActionType

    /**
     * The lazy delegate waits to read from the component until the framework first asks, then
     * returns that same instance on every later call.
     */
    override val actionViewAdapter: ActionViewAdapter<RegistrationActionModel> by lazy {
        RegistrationActionViewAdapter(context, registrationComponent.getRegistrationActionConfig())
    }

    override val actionInvokeUseCase: ActionInvokeUseCase<RegistrationActionModel> by lazy {
        RegistrationActionUseCase(
            registrationComponent.getRegistrationActionConfig(),
            registrationComponent.getRegistrationUseCase()
        )
    }

    override val actionSource: ActionSource<RegistrationActionModel> by lazy {
        RegistrationActionSource(registrationComponent.registrationRepository)
    }

    override val actionActivePredicate: ActionActivePredicate
        get() = RegistrationActionActivePredicate

    /**
     * A plain getter rather than lazy, so each read builds a new render object with a new
     * DefaultRegistrationLoginTakeOver.
     */
    override val actionTakeOverRender: ActionTakeOverRender<RegistrationActionModel>?
        get() = RegistrationActionTakeOverRender(
            DefaultRegistrationLoginTakeOver(),
            registrationComponent.getRegistrationSemantics(),
            registrationComponent.eventDataReplacer
        )
}
