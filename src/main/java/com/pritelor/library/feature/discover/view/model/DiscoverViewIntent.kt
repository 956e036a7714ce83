/*
 * What the Discover screen asks its view model to do: load a sequence, follow the screen's
 * visibility and the sign-in state, run or consume an action, and change an attendee-journey
 * activity's status (or undo that change from the snackbar).
 */
package com.pritelor.library.feature.discover.view.model

import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.schedule.api.domain.model.AuthState

sealed interface DiscoverViewIntent {

    /** Loads the Discover sequence [sequenceId] (null: the event's default sequence). */
    data class Load(val sequenceId: String?) : DiscoverViewIntent

    data object ViewStarted : DiscoverViewIntent

    data object ViewStopped : DiscoverViewIntent

    data class AuthChange(val authState: AuthState) : DiscoverViewIntent

    /** Runs a tapped session action. */
    data class Action(val actionModel: ActionModel) : DiscoverViewIntent

    /** A take-over action was shown; [upRouteWith] is the action the attendee took in it. */
    data class ConsumeTakeOverAction(
        val handledActionModel: ActionModel,
        val upRouteWith: ActionModel,
    ) : DiscoverViewIntent

    /**
     * Moves activity [activityId] of [attendeeJourneyUiState] from [undoActivityStatus] to
     * [activityStatus]; the container then shows at most [maxVisibleCount] activities. [undo] marks
     * the snackbar's undo of the previous change.
     */
    data class AttendeeJourneyChecklistStatus(
        val activityId: String,
        val activityTitle: String,
        val undoActivityStatus: ActivityStatus,
        val activityStatus: ActivityStatus,
        val attendeeJourneyUiState: AttendeeJourneyUiState,
        val maxVisibleCount: Int,
        val undo: Boolean = false,
    ) : DiscoverViewIntent
}
