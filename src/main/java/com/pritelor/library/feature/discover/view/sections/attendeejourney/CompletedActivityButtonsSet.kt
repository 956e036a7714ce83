/*
 * Holds a fixed composable that draws the attendee-journey button set for an activity in the
 * COMPLETED state, reusing the same labels and colors as the skipped and incomplete sets. Invoking
 * the lambda inside a composition emits the buttons.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * The val stores the lambda itself, so it must be called, for example
 * CompletedActivityButtonsSet(), from within composable code.
 */
val CompletedActivityButtonsSet = @Composable
{
    // Apart from activityStatus, every argument matches the other sets, and the click callback
    // ignores its two arguments, so nothing reacts to a press.
    AttendeeJourneyActivityButtonSet(
        modifier              = Modifier,
        activityStatus        = ActivityStatus.COMPLETED,
        completedButtonLabel  = "",
        completedButtonAction = "",
        completedButtonBgColor= Color.Blue,
        completedButtonFgColor= Color.White,
        completedButtonFocusColor= Color.LightGray,
        accessibleButtonLabel = "Mark Complete",
        accessibleButtonBgColor = Color.Black,
        accessibleButtonFgColor = Color.White,
        accessibleButtonFocusColor = Color.LightGray,
        skippedButtonLabel = "Skip",
        skippedButtonBgColor = Color.Black,
        skippedButtonFgColor = Color.White,
        skippedButtonFocusColor = Color.LightGray,
        undoButtonLabel = "Undo completion",
        showFlagIcon = false,
        onButtonClick = { _, _ -> }
    )
}
