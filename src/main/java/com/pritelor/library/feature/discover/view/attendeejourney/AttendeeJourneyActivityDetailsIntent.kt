/*
 * What the activity details screen asks its view model: load an activity, or change its status
 * (isUndoFeature: the snackbar's undo of the previous change).
 */
package com.pritelor.library.feature.discover.view.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsUiState

sealed interface AttendeeJourneyActivityDetailsIntent {

    data class Load(val activityId: String) : AttendeeJourneyActivityDetailsIntent

    data class ChangeActivityStatus(
        val activityId: String,
        val prevStatus: ActivityStatus,
        val nextStatus: ActivityStatus,
        val viewState: AttendeeJourneyActivityDetailsUiState,
        val listId: String?,
        val isUndoFeature: Boolean = false,
    ) : AttendeeJourneyActivityDetailsIntent
}
