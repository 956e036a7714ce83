/*
 * What the user does on the Today screen: opens a card, link or row (its Nav), taps an action,
 * finishes an action's take-over, or comes back to the screen (which reloads it when the attendee
 * signed in or out meanwhile).
 */
package com.pritelor.library.feature.today.view

import com.pritelor.actions.api.ActionModel
import com.xomodigital.azimov.pojo.Nav

sealed class TodayViewIntent {
    data class Open(val nav: Nav) : TodayViewIntent()
    data class Action(val action: ActionModel) : TodayViewIntent()

    /** The take-over of [current] ended; [next] is the action to invoke, [current] itself when cancelled. */
    data class ConsumeTakeOver(val current: ActionModel, val next: ActionModel) : TodayViewIntent()
    object Resume : TodayViewIntent()
}
