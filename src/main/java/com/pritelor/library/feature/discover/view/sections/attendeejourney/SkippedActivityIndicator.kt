/*
 * Holds a fixed composable that draws the attendee-journey status indicator for a SKIPPED
 * activity, with the same label and color table as the other indicators.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

/**
 * Being a val, it is invoked as SkippedActivityIndicator() inside a composition.
 */
val SkippedActivityIndicator = @Composable
{
    // Only activityStatus differs from CompletedActivityIndicator; the flag icon stays hidden.
    AttendeeJourneyActivityIndicator(
        status           = ActivityStatus.SKIPPED,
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
