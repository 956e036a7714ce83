/*
 * Draws a snackbar with a checkmark icon, the snackbar's message and its action label. The class
 * is itself a composable function of SnackbarData, so an instance can be passed wherever snackbar
 * content is expected. Its action reverses the last status change by sending a
 * ChangeActivityStatus intent that is built from the stored snackbar data.
 */
package com.pritelor.library.feature.discover.view.attendeejourney

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

import com.pritelor.library.feature.discover.view.common.SnackBar
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneyDetailsSnackBarData
import com.pritelor.library.feature.schedule.R

/**
 * Snackbar content whose action undoes the last activity status change.
 */
class AttendeeJourneyActivityDetailsScreenSnackBarContent(
    private val snackBarData: AttendeeJourneyDetailsSnackBarData?,
    private val onIntent: (AttendeeJourneyActivityDetailsIntent) -> Unit,
    private val listId: String?
) :
    @Composable (SnackbarData) -> Unit {

    @Composable
    override fun invoke(data: SnackbarData) {
        val message = data.message
        val actionLabel = data.actionLabel


        SnackBar(
            message = message,
            actionLabel = actionLabel ?: "",
            icon = R.drawable.ic_checkmark_on,
            actionClick = {
                if (snackBarData != null) {
                    // The two statuses are swapped: the undo status becomes the new status and the
                    // current status becomes the undo value. isUndoFeature marks the change as an
                    // undo, and with no snackBarData a tap does nothing.
                    onIntent(
                        AttendeeJourneyActivityDetailsIntent.ChangeActivityStatus(
                            activityId = snackBarData.activityId,
                            nextStatus = snackBarData.undoActivityStatus,
                            prevStatus = snackBarData.activityStatus,
                            viewState = snackBarData.attendeeJourneyUiState,
                            listId = listId,
                            isUndoFeature = true
                        )
                    )
                }
            }
        )
    }

}
