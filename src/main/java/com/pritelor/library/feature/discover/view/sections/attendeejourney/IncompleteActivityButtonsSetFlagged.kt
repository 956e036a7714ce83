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
    // isExpired = true is the only argument that differs from the unflagged incomplete set; the
    // click callback still ignores both arguments, so no press changes state.
    AttendeeJourneyActivityButtonSet(
        modifier              = Modifier,
        itemState        = ActivityStatus.INCOMPLETE,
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
        isExpired = true,
        onButtonClick = { _, _ -> }
    )
}
