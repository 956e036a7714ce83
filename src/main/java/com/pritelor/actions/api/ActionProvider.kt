/*
 * Everything the actions framework needs from one action type: how to load, draw, invoke and
 * take over for it, and when it counts as active.
 */
package com.pritelor.actions.api

interface ActionProvider<M : ActionModel> {
    val type: ActionType
    val actionViewAdapter: ActionViewAdapter<M>
    val actionInvokeUseCase: ActionInvokeUseCase<M>
    val actionSource: ActionSource<M>
    val actionActivePredicate: ActionActivePredicate?
    val actionTakeOverRender: ActionTakeOverRender<M>?
}
