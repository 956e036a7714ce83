/*
 * Holds a fixed composable that draws the attendee-journey button set for an activity in the
 * SKIPPED state, with every label, color and flag hard-coded. Calling the stored lambda inside a
 * composition emits the buttons.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * Being a val, every read returns the same lambda, so callers invoke it as
 * SkippedActivityButtonsSet() from composable code.
 */
val SkippedActivityButtonsSet = @Composable
{
    // Only activityStatus separates this from the completed and incomplete sets; onButtonClick
    // discards both of its arguments, so a press changes no state.
    AttendeeJourneyActivityButtonSet(
        modifier              = Modifier,
        activityStatus        = ActivityStatus.SKIPPED,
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
