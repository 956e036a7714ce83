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
    // isExpired is false here, and the click callback drops both arguments, so the buttons
    // react to no press.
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
        isExpired = false,
        onButtonClick = { _, _ -> }
    )
}
