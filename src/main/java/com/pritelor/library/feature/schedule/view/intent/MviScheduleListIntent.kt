/*
 * What a schedule list screen asks its view model for: which page to show (and at which day),
 * a day picked in the day selector, a tapped row action, the list position to keep, and the result
 * of an action's take-over.
 */
package com.pritelor.library.feature.schedule.view.intent

import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import java.time.ZonedDateTime

sealed class MviScheduleListIntent {
    /**
     * Shows the page of [pageType] (the first page when there is none of that type), scrolled to
     * [day], or to the next item due when [day] is null.
     */
    data class Initialize(val pageType: PageType, val day: ZonedDateTime? = null) : MviScheduleListIntent()

    /** Shows the page at [index] among the screen's pages, scrolled to its next item due. */
    data class SelectPage(val index: Int) : MviScheduleListIntent()

    /** Scrolls the list to the day at [index] in the day selector. */
    data class SelectDay(val index: Int) : MviScheduleListIntent()

    /** Invokes a row's action (favorite, registration...). */
    data class Action(val actionModel: ActionModel) : MviScheduleListIntent()

    /** The position to restore on the next render; null once it has been restored. */
    data class UpdateListPosition(val position: Int?) : MviScheduleListIntent()

    /**
     * The take-over shown for [current] ended with [result]: another action to invoke, or
     * [current] itself when the user cancelled.
     */
    data class ConsumeTakeOverAction(val current: ActionModel, val result: ActionModel) : MviScheduleListIntent()
}
