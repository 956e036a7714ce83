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
        itemState        = ActivityStatus.COMPLETED,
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
