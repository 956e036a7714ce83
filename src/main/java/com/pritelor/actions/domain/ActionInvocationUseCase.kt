/*
 * Invokes any action through its type's invoke use case and answers the action's new state (or a
 * model asking for a take-over). An action whose type has no provider is answered unchanged.
 */
package com.pritelor.actions.domain

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.api.ProgressActionModel

class ActionInvocationUseCase(private val registry: ActionRegistry) {

    suspend fun invoke(action: ActionModel): ActionModel {
        val model = (action as? ProgressActionModel)?.action ?: action
        val provider = registry[model.type] ?: return model
        return provider.actionInvokeUseCase.invoke(model)
    }
}
