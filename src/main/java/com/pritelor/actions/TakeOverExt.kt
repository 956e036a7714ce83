/*
 * Hands an action that asks for a take-over to its type's take-over render, if it has one that
 * shows it.
 */
package com.pritelor.actions

import androidx.fragment.app.FragmentActivity
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry

/**
 * Shows [actionModelTakeOver]'s take-over in [activity] and answers true, or answers false when
 * its type has no render for it; [onInvoked] later gets the action the user goes on with.
 */
fun ActionRegistry.takeOverIfPossible(
    activity: FragmentActivity,
    actionModelTakeOver: ActionModel,
    onInvoked: (ActionModel) -> Unit
): Boolean {
    val render = this[actionModelTakeOver.type]?.actionTakeOverRender ?: return false
    if (!render.canRender(actionModelTakeOver)) return false
    render.render(activity, actionModelTakeOver, onInvoked)
    return true
}
