/*
 * AttendeeJourneySemantics from the event's SEMANTICS_ settings, with the app's strings as
 * defaults.
 */
package com.pritelor.library.feature.discover.semantics.attendeejourney

import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

/**
 * Every property is a getter that reads Settings on each access, so a text is never held between
 * reads. Being open, a subclass can override single texts.
 */
open class DefaultAttendeeJourneySemantics : AttendeeJourneySemantics {
    /**
     * The settings key and the resource name are the same for each text, so rename both together.
     */
    override val completeButtonTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_complete_button", R.string.SEMANTICS_attendee_journey_complete_button)
    override val skipButtonTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_skip_button", R.string.SEMANTICS_attendee_journey_skip_button)
    /**
     * This is the title of the button that undoes a completion; undoActionLabel is the snackbar's
     * action text.
     */
    override val undoCompleteButtonTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_undo_complete_button", R.string.SEMANTICS_attendee_journey_undo_complete_button)
    override val incompleteStatusTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_incomplete_status", R.string.SEMANTICS_attendee_journey_incomplete_status)
    override val completedStatusTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_completed_status", R.string.SEMANTICS_attendee_journey_completed_status)
    override val skippedStatusTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_skipped_status", R.string.SEMANTICS_attendee_journey_skipped_status)
    /**
     * Expired is not an ActivityStatus value. An activity is expired through its isExpired flag,
     * which DiscoverContainerFilterAttendeeJourneyActivities uses to hide it, so this title stands
     * beside the three status titles.
     */
    override val expiredStatusTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_expired_status", R.string.SEMANTICS_attendee_journey_expired_status)
    override val showMoreActivitiesButtonTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_show_more_button", R.string.SEMANTICS_attendee_journey_show_more_button)
    override val emptyTitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_empty_title", R.string.SEMANTICS_attendee_journey_empty_title)
    override val emptySubtitle: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_empty_subtitle", R.string.SEMANTICS_attendee_journey_empty_subtitle)
    /**
     * The three messages match the three statuses in toastMessage: COMPLETED, SKIPPED and
     * INCOMPLETE.
     */
    override val completedMessage: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_completed_message", R.string.SEMANTICS_attendee_journey_completed_message)
    override val skippedMessage: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_skipped_message", R.string.SEMANTICS_attendee_journey_skipped_message)
    override val incompleteMessage: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_incomplete_message", R.string.SEMANTICS_attendee_journey_incomplete_message)
    /**
     * setUndoActionLabel reads the same settings key through Settings.getString, so both give the
     * same text when the setting is present.
     */
    override val undoActionLabel: String
        get() = Settings.requireString("SEMANTICS_attendee_journey_undo_action", R.string.SEMANTICS_attendee_journey_undo_action)
}
