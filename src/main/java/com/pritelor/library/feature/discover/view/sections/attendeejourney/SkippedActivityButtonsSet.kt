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
        itemState        = ActivityStatus.SKIPPED,
        activityId  = "",
        activityTitle = "",
        completeButtonBackgroundColor= Color.Blue,
        completeButtonTextColor= Color.White,
        completeButtonBorderColor= Color.LightGray,
        completeButtonTitle = "Mark Complete",
        skipButtonTextColor = Color.Black,
        skipButtonBackgroundColor = Color.White,
        skipButtonBorderColor = Color.LightGray,
        skipButtonTitle = "Skip",
        undoCompleteButtonTextColor = Color.Black,
        undoCompleteButtonBackgroundColor = Color.White,
        undoCompleteButtonBorderColor = Color.LightGray,
        undoCompleteButtonTitle = "Undo completion",
        isExpired = false,
        onButtonClick = { _, _ -> }
    )
}
