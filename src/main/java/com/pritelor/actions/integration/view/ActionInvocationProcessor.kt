/*
 * Carries out a tapped action: invokes it through the action component (showing it in progress
 * meanwhile), and when the result asks for a take-over, shows it in the current activity and goes
 * on with the action the user chose.
 */
package com.pritelor.actions.integration.view

import androidx.fragment.app.FragmentActivity
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.actions.takeOverIfPossible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ActionInvocationProcessor(
    private val actionComponent: ActionComponent,
    private val actionsUseCase: ActionsUseCase<*>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
    private val activity: () -> FragmentActivity?
) {
    /** Invokes [action]; a failure is logged and leaves the action as it was. */
    fun process(action: ActionModel) {
        scope.launch {
            val result = actionsUseCase.invoke(action, actionComponent.actionInvocationUseCase) ?: return@launch
            if (result.requiresTakeOver) {
                val host = activity() ?: return@launch
                actionComponent.registry.takeOverIfPossible(host, result) { next ->
                    // The same action back means the user cancelled.
                    if (next !== result) process(next)
                }
            }
        }
    }
}
