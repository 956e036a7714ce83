/*
 * Shows what the registration action needs: the sign-in prompt (then goes on with the action
 * once signed in), or the schedule conflict (then registers anyway once the attendee confirms).
 * Cancelling hands the same action back.
 */
package com.pritelor.registration.action.view

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionTakeOverRender
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.action.data.RegistrationActionModel.TakeOver
import com.pritelor.registration.feature.semantics.RegistrationSemantics

/**
 * canRender claims only models that carry a take-over. render shows the matching dialog and always
 * hands a model back through onInvoked. Confirming clears takeOver, and a confirmed conflict also
 * sets conflictsConfirmed, which RegistrationActionUseCase passes to toggle. Cancelling returns
 * the action unchanged, with its take-over still set.
 */
class RegistrationActionTakeOverRender(
    private val loginTakeOver: DefaultRegistrationLoginTakeOver,
    private val semantics: RegistrationSemantics,
    private val eventDataReplacer: EventDataReplacer
) : ActionTakeOverRender<RegistrationActionModel> {

    override fun canRender(action: RegistrationActionModel) = action.takeOver != null

    override fun render(activity: FragmentActivity, action: RegistrationActionModel, onInvoked: (ActionModel) -> Unit) {
        when (val takeOver = action.takeOver) {
            // Once signed in the take-over is cleared; signed out, the action still asks for
            // sign-in.
            TakeOver.Login -> loginTakeOver.show(activity, semantics) { signedIn ->
                onInvoked(if (signedIn) action.copy(takeOver = null) else action)
            }
            is TakeOver.Conflict -> AlertDialog.Builder(activity)
                .setTitle(semantics.conflictTitle())
                .setMessage(takeOver.sessions.joinToString("\n") { eventDataReplacer.replace(semantics.conflictMessage(), it) })
                .setPositiveButton(semantics.conflictConfirm()) { _, _ ->
                    onInvoked(action.copy(takeOver = null, conflictsConfirmed = true))
                }
                .setNegativeButton(semantics.cancel()) { _, _ -> onInvoked(action) }
                .setOnCancelListener { onInvoked(action) }
                .show()
            // Without a take-over no dialog is shown and the action goes straight back; canRender
            // keeps this case from being chosen.
            null -> onInvoked(action)
        }
    }
}
