/*
 * What the Discover More screen asks its view model to do: load its container, run or consume a
 * session action, and change an attendee-journey activity's status (or undo that change from the
 * snackbar).
 */
package com.pritelor.library.feature.discover.view.discovermore

import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.init.DiscoverMore
import com.pritelor.library.feature.discover.view.model.discovermore.DiscoverMoreUiState

sealed interface DiscoverMoreViewIntent {

    data class Load(val discoverMore: DiscoverMore) : DiscoverMoreViewIntent

    data class Action(val actionModel: ActionModel) : DiscoverMoreViewIntent

    /** A take-over action was shown; [upRouteWith] is the action the attendee took in it. */
    data class ConsumeTakeOverAction(
        val handledActionModel: ActionModel,
        val upRouteWith: ActionModel,
    ) : DiscoverMoreViewIntent

    /**
     * Moves activity [activityId] from [undoActivityStatus] to [activityStatus] in the screen's
     * checklist ([discoverMoreUiState]); [undo] marks the snackbar's undo of the previous change,
     * which passes the snackbar's statuses in their order: its previous status as the new one.
     */
    data class ChangeActivityStatus(
        val activityId: String,
        val activityTitle: String,
        val activityStatus: ActivityStatus,
        val undoActivityStatus: ActivityStatus,
        val discoverMoreUiState: DiscoverMoreUiState,
        val maxVisibleCount: Int,
        val undo: Boolean = false,
    ) : DiscoverMoreViewIntent
}
