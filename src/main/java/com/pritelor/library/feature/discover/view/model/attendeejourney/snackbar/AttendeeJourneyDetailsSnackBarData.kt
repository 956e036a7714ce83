/*
 * The details screen's snackbar after a status change: activity [activityId] went from
 * [undoActivityStatus] to [activityStatus]; its undo sends the change back.
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsUiState

data class AttendeeJourneyDetailsSnackBarData(
    val activityId: String,
    override val activityStatus: ActivityStatus,
    val undoActivityStatus: ActivityStatus,
    val attendeeJourneyUiState: AttendeeJourneyActivityDetailsUiState,
    override val undo: Boolean,
) : AttendeeJourneySnackBarData
