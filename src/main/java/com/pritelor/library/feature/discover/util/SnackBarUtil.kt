/*
 * The texts of the snackbar after an attendee-journey status change: the message for the new
 * status, and the undo label (none after an undo).
 */
package com.pritelor.library.feature.discover.util

import android.content.Context
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneySnackBarData
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

/** The message after an activity became this status. */
@Suppress("UNUSED_PARAMETER")
fun ActivityStatus.toastMessage(undo: Boolean, semantics: AttendeeJourneySemantics): String? = when (this) {
    ActivityStatus.COMPLETED -> semantics.completedMessage
    ActivityStatus.SKIPPED -> semantics.skippedMessage
    ActivityStatus.INCOMPLETE -> semantics.incompleteMessage
}

/** The snackbar's action label: undo, or null (no action) when the change was an undo. */
fun AttendeeJourneySnackBarData.setUndoActionLabel(context: Context): String? =
    if (undo) null
    else Settings.getString("SEMANTICS_attendee_journey_undo_action")
        ?: context.getString(R.string.SEMANTICS_attendee_journey_undo_action)
