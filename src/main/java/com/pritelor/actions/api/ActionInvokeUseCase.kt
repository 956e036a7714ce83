/*
 * Carries out an action of one type (registers, marks interested...) and answers the action's new
 * state, or a model that needs a take-over first.
 */
package com.pritelor.actions.api

interface ActionInvokeUseCase<M : ActionModel> {
    suspend fun invoke(action: M): M
}
