/*
 * What the attendee-journey sections and the activity details screen draw with: the theme's
 * colours as Compose colours, the semantics' texts, and the details link of an activity.
 */
package com.pritelor.library.feature.discover.view.state

import android.net.Uri
import androidx.compose.runtime.Stable
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.util.parseColor
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

/**
 * Every property is read from theme and semantics once, when the instance is built. Later changes
 * to the theme, such as another loadResources, reach the sections only through a new instance.
 * Colours go through parseColor to become Compose colours.
 */
@Stable
class AttendeeJourneySectionState(
    theme: DiscoverTheme,
    semantics: AttendeeJourneySemantics
) {
    /**
     * This one is not a colour, so it is kept as the theme's value without parsing.
     */
    val emptyImagePlaceholder = theme.attendeeJourneyEmptyViewImage
    val showMoreActivitiesButtonTextColor = theme.showMoreActivitiesButtonTextColor.parseColor()
    val activityTitleTextColor = theme.activityTitleTextColor.parseColor()
    val activitySubtitleTextColor = theme.activitySubtitleTextColor.parseColor()
    val activityDescriptionTextColor = theme.activityDescriptionTextColor.parseColor()
    val completeButtonBackgroundColor = theme.completeButtonBackgroundColor.parseColor()
    val completeButtonTextColor = theme.completeButtonTextColor.parseColor()
    val completeButtonBorderColor = theme.completeButtonBorderColor.parseColor()
    val skipButtonTextColor = theme.skipButtonTextColor.parseColor()
    val skipButtonBackgroundColor = theme.skipButtonBackgroundColor.parseColor()
    val skipButtonBorderColor = theme.skipButtonBorderColor.parseColor()
    val undoCompleteButtonTextColor = theme.undoCompleteButtonTextColor.parseColor()
    val undoCompleteButtonBackgroundColor = theme.undoCompleteButtonBackgroundColor.parseColor()
    val undoCompleteButtonBorderColor = theme.undoCompleteButtonBorderColor.parseColor()
    val cardBottomBorderColor = theme.cardBottomBorderColor.parseColor()
    val incompleteStatusColor = theme.incompleteStatusColor.parseColor()
    val completedStatusColor = theme.completedStatusColor.parseColor()
    val skippedStatusColor = theme.skippedStatusColor.parseColor()
    val expiredActivityStatusColor = theme.expiredActivityStatusColor.parseColor()
    val activityDetailsSectionHeaderTitleColor = theme.activityDetailsSectionHeaderTitleColor.parseColor()
    val activityDetailsSectionHeaderBackgroundColor =
        theme.activityDetailsSectionHeaderBackgroundColor.parseColor()
    val activityDetailsBottomFooterBackgroundColor = theme.activityDetailsBottomFooterBackgroundColor.parseColor()
    val activityDetailsDeeplinkUrlTextColor = theme.activityDetailsDeeplinkUrlTextColor.parseColor()
    val activityDetailsBottomFooterSeparatorColor = theme.activityDetailsBottomFooterSeparatorColor.parseColor()
    val containerTitleTextColor = theme.containerTitleTextColor.parseColor()
    val containerSubtitleTextColor = theme.containerSubtitleTextColor.parseColor()
    val containerBackgroundColor = theme.containerBackgroundColor.parseColor()

    /**
     * The texts are taken from the semantics as they are, once at construction, with no fallback
     * here.
     */
    val completeButtonTitle = semantics.completeButtonTitle
    val skipButtonTitle = semantics.skipButtonTitle
    val undoCompleteButtonTitle = semantics.undoCompleteButtonTitle
    val incompleteStatusTitle = semantics.incompleteStatusTitle
    val completedStatusTitle = semantics.completedStatusTitle
    val skippedStatusTitle = semantics.skippedStatusTitle
    val expiredStatusTitle = semantics.expiredStatusTitle
    val showMoreActivitiesButtonTitle = semantics.showMoreActivitiesButtonTitle
    val emptyTitle = semantics.emptyTitle
    val emptySubtitle = semantics.emptySubtitle

    /** The link of the activity details screen for activity [activityId] of checklist [listId]. */
    fun detailsUri(activityId: String, listId: String?): Uri =
        Uri.parse(DETAILS_PATH).buildUpon()
            .appendQueryParameter(ACTIVITY_ID, activityId)
            .apply { listId?.let { appendQueryParameter(LIST_ID, it) } }
            .build()

    /**
     * detailsUri builds its link from these. For example, detailsUri("42", "7") gives
     * /attendee_journey_activity?activity_id=42&list_id=7, and a null listId leaves list_id out.
     * Uri.Builder encodes the values, so ids holding & or spaces do not break the query.
     */
    companion object {
        /** The activity details screen's path and its query parameters. */
        const val DETAILS_PATH = "/attendee_journey_activity"
        // Renaming either parameter changes every link detailsUri builds.
        const val ACTIVITY_ID = "activity_id"
        const val LIST_ID = "list_id"
    }
}
