/*
 * Discover's colours (as colour ints) and images, read by loadResources before a screen draws;
 * the section states take what they need from it.
 */
package com.pritelor.library.feature.discover.view.theme

import android.content.Context
import android.graphics.drawable.Drawable

interface DiscoverTheme {
    val viewBackgroundColor: Int
    val dateHeaderTextColor: Int
    val containerCloseButtonTintColor: Int
    val containerTitleTextColor: Int
    val containerSubtitleTextColor: Int
    val containerBackgroundColor: Int
    val containerShowMoreButtonTextColor: Int
    val welcomeTitleTextColor: Int
    val welcomeSubtitleTextColor: Int
    val welcomeActionButtonTextColor: Int
    val welcomeActionButtonBgColor: Int
    val topOpacityColor: Int
    val bottomOpacityColor: Int
    val sessionDividerColor: Int
    val discoverEntitiesTitleTextColor: Int
    val discoverEntitiesSubtitleTextColor: Int
    val discoverEntitiesBackgroundColor: Int
    val quickLinksFontColor: Int
    val quickLinksDarkOverlayColor: Int
    val emptyTitleTextColor: Int
    val emptySubtitleTextColor: Int
    val emptyActionButtonTextColor: Int
    val emptyActionButtonBgColor: Int
    val showMoreActivitiesButtonTextColor: Int
    val activityTitleTextColor: Int
    val activitySubtitleTextColor: Int
    val activityDescriptionTextColor: Int
    val completeButtonBackgroundColor: Int
    val completeButtonTextColor: Int
    val completeButtonBorderColor: Int
    val skipButtonTextColor: Int
    val skipButtonBackgroundColor: Int
    val skipButtonBorderColor: Int
    val undoCompleteButtonTextColor: Int
    val undoCompleteButtonBackgroundColor: Int
    val undoCompleteButtonBorderColor: Int
    val cardBottomBorderColor: Int
    val incompleteStatusColor: Int
    val completedStatusColor: Int
    val skippedStatusColor: Int
    val expiredActivityStatusColor: Int
    val activityDetailsSectionHeaderTitleColor: Int
    val activityDetailsSectionHeaderBackgroundColor: Int
    val activityDetailsBottomFooterBackgroundColor: Int
    val activityDetailsDeeplinkUrlTextColor: Int
    val activityDetailsBottomFooterSeparatorColor: Int

    /** The attendee-journey empty state's image URL (empty: the bundled placeholder). */
    val attendeeJourneyEmptyViewImage: String

    /** The picture entity cards without an image show; null: the section's own placeholder. */
    val entityEmptyViewImage: Drawable?

    fun loadResources(context: Context)
}
