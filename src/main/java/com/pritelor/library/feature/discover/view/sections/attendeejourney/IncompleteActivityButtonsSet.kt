/*
 * Holds a fixed composable that draws the attendee-journey button set for an activity in the
 * INCOMPLETE state, passing hard-coded labels, colors and a hidden flag icon. Invoking the lambda
 * inside a composition emits the buttons.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * The val stores the lambda, so callers invoke IncompleteActivityButtonsSet() from composable code
 * rather than reading a rendered value.
 */
val IncompleteActivityButtonsSet = @Composable
{
    // showFlagIcon is false here, and the click callback drops both arguments, so the buttons
    // react to no press.
    AttendeeJourneyActivityButtonSet(
        modifier              = Modifier,
        activityStatus        = ActivityStatus.INCOMPLETE,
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
