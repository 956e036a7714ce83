/*
 * The Discover More screen's snackbar after a status change: activity [activityId] went from
 * [undoActivityStatus] to [activityStatus]; its undo sends the change back.
 */
package com.pritelor.library.feature.discover.view.model.discovermore

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneySnackBarData

data class DiscoverMoreSnackBarData(
    val activityId: String,
    val activityTitle: String,
    val undoActivityStatus: ActivityStatus,
    override val activityStatus: ActivityStatus,
    val discoverMoreUiState: DiscoverMoreUiState,
    val maxVisibleCount: Int,
    override val undo: Boolean,
) : AttendeeJourneySnackBarData
