/*
 * Whether a screen has an action waiting to take over the screen (a log-in prompt, a conflict
 * dialog...): None, or RenderReady with the action to hand to the action registry's take-over.
 */
package com.pritelor.library.feature.schedule.view.state

import com.pritelor.actions.api.ActionModel

sealed class TakeOverRenderState {
    object None : TakeOverRenderState()

    data class RenderReady(val current: ActionModel) : TakeOverRenderState()
}
