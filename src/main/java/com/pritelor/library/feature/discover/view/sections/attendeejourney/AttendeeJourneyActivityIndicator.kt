/*
 * The status label at the bottom of an attendee-journey activity card: available, completed or
 * skipped in its colour, or expired when an incomplete activity's time has passed.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.schedule.R

/**
 * Picks one label and its colour from the status and expiry, then draws it bold.
 */
@Composable
fun AttendeeJourneyActivityIndicator(
    status: ActivityStatus,
    incompleteStatusLabel: String,
    incompleteStatusColor: Color,
    completedStatusLabel: String,
    completedStatusColor: Color,
    skippedStatusLabel: String,
    skippedStatusColor: Color,
    isExpired: Boolean,
    expiredActivityStatusLabel: String,
    expiredActivityStatusColor: Color,
    modifier: Modifier = Modifier,
) {
    // Status is tested before expiry, so expiry only relabels an incomplete activity. COMPLETED
    // with isExpired true still shows the completed label, while INCOMPLETE with isExpired true
    // shows the expired one. Any other status falls to the incomplete label.
    val (label, color) = when {
        status == ActivityStatus.COMPLETED -> completedStatusLabel to completedStatusColor
        status == ActivityStatus.SKIPPED -> skippedStatusLabel to skippedStatusColor
        isExpired -> expiredActivityStatusLabel to expiredActivityStatusColor
        else -> incompleteStatusLabel to incompleteStatusColor
    }
    // The size is read from a dimension resource through fontDimensionResource, not fixed in code.
    Text(
        text = label,
        modifier = modifier,
        color = color,
        fontSize = fontDimensionResource(R.dimen.attendee_journey_checklist_activity_subtitle_font),
        fontWeight = FontWeight.Bold,
    )
}
