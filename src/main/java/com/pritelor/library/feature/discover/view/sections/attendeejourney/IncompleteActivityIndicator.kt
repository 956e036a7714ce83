/*
 * Holds a fixed composable that draws the attendee-journey status indicator for an INCOMPLETE
 * activity, sharing the label and color table of the other indicators.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * Invoked as IncompleteActivityIndicator() from composable code, since the val holds the lambda.
 */
val IncompleteActivityIndicator = @Composable
{
    // Unlike the completed and skipped indicators, this one passes isExpired = true as well as
    // INCOMPLETE.
    AttendeeJourneyActivityIndicator(
        status           = ActivityStatus.INCOMPLETE,
        incompleteStatusLabel  = "Available",
        incompleteStatusColor  = Color.Black,
        completedStatusLabel  = "Completed",
        completedStatusColor  = Color.Black,
        skippedStatusLabel   = "Skipped",
        skippedStatusColor   = Color.Black,
        expiredActivityStatusLabel    = "Expired",
        expiredActivityStatusColor    = Color.Red,
        isExpired             = true
    )
}
