/*
 * Turns a tap on an attendee-journey checklist activity into a status-change intent for the view,
 * then reports the same tap to analytics. It is passed around as a plain two-argument function:
 * the status pair holds the old status then the new one, and the activity pair's first value is
 * the activity id.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.MarkActivityStatus
import com.pritelor.library.feature.discover.analytics.MarkActivityTrackEvent
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState

class ActivityStatusClickHandler(
    private val onActivityStatusClick: (DiscoverViewIntent.AttendeeJourneyChecklistStatus) -> Unit,
    private val state: AttendeeJourneyUiState,
    private val container: ContainerUiState,
    private val onTrack: (TrackEvent) -> Unit
) : (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit {
    override fun invoke(
        status: Pair<ActivityStatus, ActivityStatus>,
        activity: Pair<String, String>
    ) {
        // The container must be an AttendeeJourneyUiState, or this cast throws ClassCastException
        // before anything is dispatched or tracked.
        val maxVisible = (container as AttendeeJourneyUiState).maxVisibleCount

        // A null maxVisibleCount falls back to 3, so the intent always carries a limit.
        val intent = DiscoverViewIntent.AttendeeJourneyChecklistStatus(
            activityId = activity.first,
            activityTitle = activity.second,
            undoActivityStatus = status.first,
            activityStatus = status.second,
            attendeeJourneyUiState = state,
            maxVisibleCount = maxVisible ?: 3
        )
        onActivityStatusClick(intent)

        // Analytics records status.first, the status before the change, not the target status.
        onTrack(
            MarkActivityTrackEvent(
                MarkActivityStatus(state.id, state.title, activity.first, activity.second, status.first.name)
            )
        )
    }
}
