/*
 * The app-wide stream of attendee-journey status changes, so a change made on one screen (details,
 * Discover More) shows on the others that are open.
 */
package com.pritelor.library.feature.discover.domain.usecase.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ActivityStatusUpdates {

    /** Activity [activityId] of checklist [listId] is now [status]; [activities] the whole list. */
    data class Update(
        val listId: String,
        val activityId: String,
        val status: ActivityStatus,
        val activities: List<AttendeeJourneyActivity>,
    )

    private val updates = MutableSharedFlow<Update>(extraBufferCapacity = 16)

    val stream: SharedFlow<Update> get() = updates

    fun emit(update: Update) {
        updates.tryEmit(update)
    }
}
