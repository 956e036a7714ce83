/*
 * The status buttons of an attendee-journey activity. An incomplete activity offers skip and
 * complete; a completed or skipped one offers the undo button, back to incomplete; an expired
 * activity that is still incomplete offers none. A tap reports (current status to new status) and
 * (activity id, activity title).
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.schedule.R

/**
 * Draws zero, one or two buttons in a row, chosen by itemState and isExpired. Every tap calls
 * onButtonClick with (status before, status after) and the same (activityId, activityTitle) pair.
 * It never changes itemState itself, so the new status shows only once the caller passes it back
 * in.
 */
@Composable
fun AttendeeJourneyActivityButtonSet(
    itemState: ActivityStatus,
    activityId: String,
    activityTitle: String,
    completeButtonBackgroundColor: Color,
    completeButtonTextColor: Color,
    completeButtonBorderColor: Color,
    completeButtonTitle: String,
    skipButtonTextColor: Color,
    skipButtonBackgroundColor: Color,
    skipButtonBorderColor: Color,
    skipButtonTitle: String,
    undoCompleteButtonTextColor: Color,
    undoCompleteButtonBackgroundColor: Color,
    undoCompleteButtonBorderColor: Color,
    undoCompleteButtonTitle: String,
    isExpired: Boolean,
    onButtonClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The pair is built once per composition and captured by every click lambda below, so all
    // buttons report the same activity.
    val activity = activityId to activityTitle
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.discover_padding_small)),
    ) {
        // The status test runs before the expiry test, so an expired activity that was completed
        // or skipped still gets its undo button. For example, SKIPPED with isExpired true shows
        // undo and reports SKIPPED to INCOMPLETE.
        when {
            itemState != ActivityStatus.INCOMPLETE -> StatusButton(
                undoCompleteButtonTitle, undoCompleteButtonTextColor, undoCompleteButtonBackgroundColor,
                undoCompleteButtonBorderColor
            ) { onButtonClick(itemState to ActivityStatus.INCOMPLETE, activity) }
            // This is reached only for INCOMPLETE. When the activity is also expired, neither
            // branch matches and the row stays empty.
            !isExpired -> {
                // Skip is emitted first, so it sits to the left of complete in the row.
                StatusButton(skipButtonTitle, skipButtonTextColor, skipButtonBackgroundColor, skipButtonBorderColor) {
                    onButtonClick(ActivityStatus.INCOMPLETE to ActivityStatus.SKIPPED, activity)
                }
                StatusButton(
                    completeButtonTitle, completeButtonTextColor, completeButtonBackgroundColor,
                    completeButtonBorderColor
                ) { onButtonClick(ActivityStatus.INCOMPLETE to ActivityStatus.COMPLETED, activity) }
            }
        }
    }
}

@Composable
private fun StatusButton(
    title: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color,
    onClick: () -> Unit,
) {
    // The border is half the discover_padding_smallest dimension wide. The text colour is given
    // both as the button's content colour and again on the Text below.
    OutlinedButton(
        onClick = onClick,
        border = BorderStroke(dimensionResource(R.dimen.discover_padding_smallest) / 2, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = backgroundColor, contentColor = textColor),
    ) {
        Text(text = title, color = textColor)
    }
}
