/*
 * Shows the user what an action needs before it can go on (a sign-in prompt, a conflict to
 * confirm), then hands back the action to invoke next.
 */
package com.pritelor.actions.api

import androidx.fragment.app.FragmentActivity

interface ActionTakeOverRender<M : ActionModel> {
    /** Whether this render shows [action]'s take-over. */
    fun canRender(action: M): Boolean

    /**
     * Shows the take-over in [activity]; [onInvoked] gets the action the user chose to go on
     * with, or [action] itself when there is nothing to go on with (cancelled, or done).
     */
    fun render(activity: FragmentActivity, action: M, onInvoked: (ActionModel) -> Unit)
}
