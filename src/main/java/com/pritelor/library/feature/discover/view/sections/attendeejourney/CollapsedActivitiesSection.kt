/*
 * Renders the collapsed attendee-journey section, choosing what to draw from the UI state's
 * currentState and animating between those choices. CollapsedActivitiesSection switches among a
 * loading card, the populated content and the empty state. CollapsedActivitiesContent builds a
 * titled section with a show-more link and a row holding one card per activity. Colors and button
 * titles come from the section state. Caller callbacks are passed down unchanged, except tracking
 * events, which are stamped with the container's identity before reaching onTrack.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.pritelor.library.feature.discover.analytics.ActivityTrack
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.view.common.CollapsedSection
import com.pritelor.library.feature.discover.view.common.CollapsedSectionCard
import com.pritelor.library.feature.discover.view.common.ModulesRow
import com.pritelor.library.feature.discover.view.common.defaultAnimation
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

/**
 * Holds no state of its own; all behavior reaches the caller through the lambdas, and all content
 * comes from attendeeState and sectionState.
 */
@Composable
fun CollapsedActivitiesSection(
    modifier: Modifier = Modifier,
    attendeeState: AttendeeJourneyUiState,
    sectionState: AttendeeJourneySectionState,
    onShowMore: (String) -> Unit,
    onStatusButtonClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit,
    toDetailsScreen: (nav: Nav) -> Unit,
    onTrack: (ActivityTrack) -> Unit,
) {
    // The transition runs only when currentState changes, so new activity data arriving while
    // already in Data recomposes without animating. Any state other than Loading, Data or Empty
    // draws nothing.
    AnimatedContent(
        targetState = attendeeState.currentState,
        transitionSpec = {
            defaultAnimation()
        },
        label = "Collapsed activities animation"
    ) { targetState ->
        when (targetState) {
            // The loading placeholder sits in a flat Card with the section background and medium
            // padding, so it fills a box similar to the loaded content.
            ContainerViewState.Loading -> Card(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen.discover_padding_medium)),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.discover_container_radius)),
                backgroundColor = sectionState.containerBackgroundColor,
                elevation = 0.dp
            ) {
                CollapsedActivitiesProgress()
            }
            ContainerViewState.Data -> CollapsedActivitiesContent(
                attendeeState = attendeeState,
                sectionState = sectionState,
                modifier = modifier,
                onShowMore = onShowMore,
                onStatusButtonClick = onStatusButtonClick,
                toDetailsScreen = toDetailsScreen,
                onTrack = onTrack
            )
            // The empty state gets the same deeplink text and show-more flag as the data view, so
            // show-more stays available when there are no activities.
            ContainerViewState.Empty -> AttendeeJourneyEmptyState(
                modifier = modifier,
                attendeeState = attendeeState,
                sectionState = sectionState,
                deeplink = attendeeState.deeplink.toString(),
                showMoreInfo = attendeeState.showMoreInfo,
                onShowMore = onShowMore
            )
            else -> Unit
        }
    }
}

@Composable
fun CollapsedActivitiesContent(
    attendeeState: AttendeeJourneyUiState,
    sectionState: AttendeeJourneySectionState,
    modifier: Modifier = Modifier,
    onShowMore: (String) -> Unit,
    onStatusButtonClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit,
    toDetailsScreen: (nav: Nav) -> Unit,
    onTrack: (ActivityTrack) -> Unit,
) {
    // Title, show-more link, button title and colors all come from the two state objects; the
    // activity row below is the section's body.
    CollapsedSection(
        title = attendeeState.title,
        showMoreInfo = attendeeState.showMoreInfo,
        deeplink = attendeeState.deeplink.toString(),
        onShowMore = onShowMore,
        titleColor = sectionState.containerTitleTextColor,
        showMoreButtonTitle = sectionState.showMoreActivitiesButtonTitle,
        showMoreButtonTitleColor = sectionState.showMoreActivitiesButtonTextColor,
        modifier = modifier
    ) {
        val activities = attendeeState.attendeeJourneyActivities
        // Keep image space in every card as soon as any activity has a picture
        val showImagePlaceHolder = activities.any {
            // any is false for an empty list, so no card reserves image space when there are no
            // activities or none has a picture URL. For example, three activities with one picture
            // URL make all three cards reserve it.
            it.pictureUrl.isNotEmpty()
        }

        ModulesRow {
            // One card per activity, in list order, each using the container background color.
            activities.forEach { activity ->
                CollapsedSectionCard(
                    backgroundColor = sectionState.containerBackgroundColor
                ) {
                    // Every item receives the same listId and image-placeholder flag, so items in
                    // one row lay out alike.
                    AttendeeJourneyActivityItem(
                        listId = attendeeState.listId,
                        activity = activity,
                        activitySectionState = sectionState,
                        onStatusButtonClick = onStatusButtonClick,
                        onTrack = {
                            onTrack(
                                it.copy(
                                    sectionId = attendeeState.id,
                                    sectionName = attendeeState.title,
                                    sectionStyle = "container"
                                )
                            )
                        },
                        toDetailsScreenClick = toDetailsScreen,
                        showEmptyStateCover = showImagePlaceHolder,
                    )
                }
            }
        }
    }
}
