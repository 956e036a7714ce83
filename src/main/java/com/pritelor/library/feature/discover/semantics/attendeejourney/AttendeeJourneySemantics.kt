/*
 * The attendee journey's texts: status buttons and labels, the "view all" link, the empty state,
 * and the snackbar messages after a status change with their undo label.
 */
package com.pritelor.library.feature.discover.semantics.attendeejourney

interface AttendeeJourneySemantics {
    val completeButtonTitle: String
    val skipButtonTitle: String
    val undoCompleteButtonTitle: String
    val incompleteStatusTitle: String
    val completedStatusTitle: String
    val skippedStatusTitle: String
    val expiredStatusTitle: String
    val showMoreActivitiesButtonTitle: String
    val emptyTitle: String
    val emptySubtitle: String
    val completedMessage: String
    val skippedMessage: String
    val incompleteMessage: String
    val undoActionLabel: String
}
