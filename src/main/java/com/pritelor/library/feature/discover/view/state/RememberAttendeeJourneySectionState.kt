/*
 * Builds and caches, across recompositions, the state that the attendee journey section reads its
 * colors, empty-view image and semantics from. Compose rebuilds the cached instance only when one
 * of the listed theme fields or the semantics object stops being equal to its previous value.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberAttendeeJourneySectionState(
    theme: DiscoverTheme,
    semantics: AttendeeJourneySemantics
): AttendeeJourneySectionState {

    // The whole theme goes to the constructor, but only the fields listed here cause a rebuild. A
    // change to any other theme field keeps returning the earlier state.
    return remember (
        theme.attendeeJourneyEmptyViewImage,
        theme.showMoreActivitiesButtonTextColor,
        theme.activityTitleTextColor,
        theme.activitySubtitleTextColor,
        theme.activityDescriptionTextColor,
        theme.completeButtonBackgroundColor,
        theme.completeButtonTextColor,
        theme.completeButtonBorderColor,
        theme.skipButtonTextColor,
        theme.skipButtonBackgroundColor,
        theme.skipButtonBorderColor,
        theme.cardBottomBorderColor,
        theme.incompleteStatusColor,
        theme.completedStatusColor,
        theme.undoCompleteButtonTextColor,
        theme.undoCompleteButtonBackgroundColor,
        theme.undoCompleteButtonBorderColor,
        theme.skippedStatusColor,
        theme.expiredActivityStatusColor,
        theme.activityDetailsSectionHeaderTitleColor,
        theme.activityDetailsSectionHeaderBackgroundColor,
        theme.activityDetailsBottomFooterBackgroundColor,
        theme.activityDetailsDeeplinkUrlTextColor,
        theme.activityDetailsBottomFooterSeparatorColor,
        theme.containerTitleTextColor,
        theme.containerSubtitleTextColor,
        theme.containerBackgroundColor,
        semantics
    ) {
        AttendeeJourneySectionState(theme, semantics)
    }
}
