/*
 * What the snackbar after an attendee-journey status change says: the new status, and whether
 * the change was itself an undo (then it offers no undo).
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar

import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus

interface AttendeeJourneySnackBarData {
    val activityStatus: ActivityStatus
    val undo: Boolean
}
