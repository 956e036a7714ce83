/*
 * The Discover screen's snackbar after a status change in an attendee-journey container: activity
 * [activityId] went from [undoActivityStatus] to [activityStatus]; its undo sends the change back
 * to the container ([attendeeJourneyUiState], showing at most [maxVisibleCount]).
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState

data class AttendeeJourneyContainerSnackBarData(
    val activityId: String,
    val activityTitle: String,
    val undoActivityStatus: ActivityStatus,
    override val activityStatus: ActivityStatus,
    val attendeeJourneyUiState: AttendeeJourneyUiState,
    val maxVisibleCount: Int,
    override val undo: Boolean,
) : AttendeeJourneySnackBarData
