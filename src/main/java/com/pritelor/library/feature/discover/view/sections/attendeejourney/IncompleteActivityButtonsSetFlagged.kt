/*
 * Holds a fixed composable that draws the INCOMPLETE attendee-journey button set with the flag
 * icon shown, keeping every other label and color identical to IncompleteActivityButtonsSet.
 * Invoking the lambda inside a composition emits the buttons.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * Callers invoke it as IncompleteActivityButtonsSetFlagged() inside a composition, since the val
 * holds the lambda itself.
 */
val IncompleteActivityButtonsSetFlagged = @Composable
{
    // showFlagIcon = true is the only argument that differs from the unflagged incomplete set; the
    // click callback still ignores both arguments, so no press changes state.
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
        showFlagIcon = true,
        onButtonClick = { _, _ -> }
    )
}
