/*
 * Renders an attendee journey container as a lazily scrolled column: one header item, then one row
 * per activity. The header is clipped with rounded top corners and the last activity row with
 * rounded bottom corners, so together they read as one card. Status and navigation callbacks pass
 * unchanged to every row. Track events from a row are copied with the style "expanded" and this
 * container's id and title before they reach onTrack, so each event names the container it came
 * from.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import com.pritelor.library.feature.discover.analytics.ActivityTrack
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.SectionHeader
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

@Composable
fun ExpandedActivitiesSection(
    modifier: Modifier = Modifier,
    containerState: AttendeeJourneyUiState,
    sectionState: AttendeeJourneySectionState,
    onStatusButtonClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String?>) -> Unit,
    toDetailsScreenClick: (Nav) -> Unit,
    onTrack: (ActivityTrack) -> Unit
) {
    // The background is set on the whole column, so any gap between rows shows the section's
    // container color.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .background(sectionState.containerBackgroundColor)
    ) {
        // The spacer and header share one item, so the top gap scrolls away together with the
        // header.
        item {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.discover_item_spacing)))
            // The start and end padding match the activity rows' horizontal padding, so the card's
            // edges line up.
            SectionHeader(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.discover_padding_medium),
                        top = dimensionResource(R.dimen.discover_item_spacing),
                        end = dimensionResource(R.dimen.discover_padding_medium),
                        bottom = dimensionResource(R.dimen.discover_padding_small),
                    )
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.discover_container_radius),
                            topEnd = dimensionResource(R.dimen.discover_container_radius)
                        )
                    ),
                title = containerState.title,
                textColor = sectionState.containerTitleTextColor,
                textFontSize = fontDimensionResource(id = R.dimen.discover_container_title_font)
            )
        }
        // Keying rows by activity.id keeps each row's state attached to its activity when the list
        // changes order. The ids must be unique, because LazyColumn rejects duplicate keys.
        itemsIndexed(
            items = containerState.attendeeJourneyActivities,
            key = { _, activity -> activity.id }
        ) { index, activity ->
            AttendeeJourneyActivityItem(
                // The last item rounds the bottom corners of the container
                modifier = if (index >= containerState.attendeeJourneyActivities.lastIndex) {
                    // With three activities, lastIndex is 2, so only index 2 gets rounded bottom
                    // corners. A single activity at index 0 is also the last one. An empty list
                    // adds no rows, and the header's bottom edge stays square.
                    Modifier
                        .padding(horizontal = dimensionResource(R.dimen.discover_padding_medium))
                        .clip(
                            RoundedCornerShape(
                                bottomStart = dimensionResource(R.dimen.discover_container_radius),
                                bottomEnd = dimensionResource(R.dimen.discover_container_radius)
                            )
                        )
                } else {
                    // All rows except the last get only horizontal padding, with no clipping, so
                    // they join the rows next to them without a gap.
                    Modifier
                        .padding(horizontal = dimensionResource(R.dimen.discover_padding_medium))
                },
                listId = containerState.listId,
                activity = activity,
                activitySectionState = sectionState,
                onStatusButtonClick = onStatusButtonClick,
                onTrack = { onTrack(it.copy(
                    sectionStyle = "expanded",
                    sectionId = containerState.id,
                    sectionName = containerState.title
                )) },
                toDetailsScreenClick = toDetailsScreenClick
            )
        }
    }
}
