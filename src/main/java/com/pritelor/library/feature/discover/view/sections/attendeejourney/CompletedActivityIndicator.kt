/*
 * Holds a fixed composable that draws the attendee-journey status indicator for a COMPLETED
 * activity, supplying labels and colors for all four indicator states at once.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * The val holds the lambda, so callers invoke CompletedActivityIndicator() from composable code.
 */
val CompletedActivityIndicator = @Composable
{
    // All four labels and colors are passed even though activityStatus is fixed; expired alone
    // uses red.
    AttendeeJourneyActivityIndicator(
        status           = ActivityStatus.COMPLETED,
        incompleteStatusLabel  = "Available",
        incompleteStatusColor  = Color.Black,
        completedStatusLabel  = "Completed",
        completedStatusColor  = Color.Black,
        skippedStatusLabel   = "Skipped",
        skippedStatusColor   = Color.Black,
        expiredActivityStatusLabel    = "Expired",
        expiredActivityStatusColor    = Color.Red,
        isExpired             = false
    )
}
