/*
 * Wraps each tapped-activity record in an AttendeeJourneyTapActivityTrackEvent and hands it to the
 * tracking callback, adding no data and keeping no state.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.ActivityTrack
import com.pritelor.library.feature.discover.analytics.AttendeeJourneyTapActivityTrackEvent

/**
 * Tracking handler for when an activity is clicked
 *
 * @param onTrack Callback
 */
class ActivityTrackHandler(
    private val onTrack: (TrackEvent) -> Unit,
) : (ActivityTrack) -> Unit {
    override fun invoke(activityTrack: ActivityTrack) {
        onTrack(AttendeeJourneyTapActivityTrackEvent(activityTrack))
    }
}
