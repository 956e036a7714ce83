/*
 * Draws the empty-state card for the attendee journey section: a header, a picture, a centred
 * title and subtitle, and an optional show-more footer. The first overload reads the section's UI
 * and configuration state and builds a Coil painter that loads the placeholder image. It then
 * forwards every text, colour and callback to the second overload, which only lays things out from
 * plain values. Because that layout overload takes no state objects, the preview at the end can
 * call it directly with a local drawable and literal strings.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.CardContainer
import com.pritelor.library.feature.discover.view.common.EmptyViewSubtitle
import com.pritelor.library.feature.discover.view.common.EmptyViewTitle
import com.pritelor.library.feature.discover.view.common.SectionFooter
import com.pritelor.library.feature.discover.view.common.SectionHeader
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.schedule.R

/**
 * Reads the header title from attendeeState and every other text and colour from sectionState. The
 * empty-state title is painted with the same container title colour as the header.
 */
@Composable
fun AttendeeJourneyEmptyState(
    modifier: Modifier = Modifier,
    attendeeState: AttendeeJourneyUiState,
    sectionState: AttendeeJourneySectionState,
    deeplink: String,
    showMoreInfo: Boolean,
    onShowMore: (String) -> Unit
) {
    // The placeholder is passed to Coil as request data, so the image is fetched at runtime rather
    // than taken from bundled resources.
    val imageUrl = sectionState.emptyImagePlaceholder
    // rememberAsyncImagePainter keeps its painter across recompositions. The Image slot keeps its
    // fixed size while the request loads, and crossfade(true) fades the picture in once it
    // arrives.
    AttendeeJourneyEmptyState(
        modifier = modifier,
        containerTitle = attendeeState.title,
        containerTitleTextColor = sectionState.containerTitleTextColor,
        title = sectionState.emptyTitle,
        titleTextColor = sectionState.containerTitleTextColor,
        subtitle = sectionState.emptySubtitle,
        subtitleTextColor = sectionState.containerSubtitleTextColor,
        icon = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build()
        ),
        showMoreButtonTitle = sectionState.showMoreActivitiesButtonTitle,
        showMoreButtonTextColor = sectionState.showMoreActivitiesButtonTextColor,
        containerBackgroundColor = sectionState.containerBackgroundColor,
        deeplink = deeplink,
        onShowMore = onShowMore,
        showMoreInfo = showMoreInfo
    )
}

/**
 * Layout overload built only from plain values. deeplink and onShowMore are only handed to
 * SectionFooter, so they have no effect when showMoreInfo is false.
 */
@Composable
fun AttendeeJourneyEmptyState(
    modifier: Modifier = Modifier,
    containerTitle: String,
    containerTitleTextColor: Color,
    title: String,
    titleTextColor: Color,
    subtitle: String,
    subtitleTextColor: Color,
    icon: Painter,
    showMoreButtonTitle: String,
    showMoreButtonTextColor: Color,
    containerBackgroundColor: Color,
    deeplink: String,
    onShowMore: (String) -> Unit,
    showMoreInfo: Boolean
) {
    // The caller's modifier is applied first and wrapContentHeight after it, so the card measures
    // to the natural height of its column.
    CardContainer(color = containerBackgroundColor, modifier = modifier.wrapContentHeight()) {
        // Every child is centred horizontally. Only top padding is set on the column itself, and
        // the vertical gaps between children come from the Spacers below.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = R.dimen.discover_padding_small))
        ) {
            // The header is inset on both sides and separated from the image by medium bottom
            // padding.
            SectionHeader(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.discover_padding_small),
                    end = dimensionResource(id = R.dimen.discover_padding_small),
                    bottom = dimensionResource(id = R.dimen.discover_padding_medium
                    )),
                title = containerTitle,
                textColor = containerTitleTextColor
            )
            // The icon is drawn at a fixed square dimension regardless of the painter's intrinsic
            // size, with a localized content description for accessibility.
            Image(
                painter = icon,
                contentDescription = stringResource(id = R.string.attendee_journey_empty_state_content_description),
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.attendee_journey_empty_view_size)),
            )
            // Spacing runs from top to bottom as follows: medium after the image, small between
            // title and subtitle, and large before the footer.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_medium)))
            EmptyViewTitle(
                title = title,
                textColor = titleTextColor,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_small)))
            EmptyViewSubtitle(
                subtitle = subtitle,
                textColor = subtitleTextColor,
                textAlign = TextAlign.Center
            )
            // This large gap stays even when the footer is hidden, so the card then ends with
            // blank space.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_large)))
            // The footer appears only when showMoreInfo is true. Its text size comes from a
            // dimension resource read through fontDimensionResource.
            if (showMoreInfo) {
            SectionFooter(
                text = showMoreButtonTitle,
                footerTextColor = showMoreButtonTextColor,
                footerTextFontSize = fontDimensionResource(id = R.dimen.discover_container_show_more_button_text_font),
                deeplink = deeplink,
                onShowMore = onShowMore,
                modifier = Modifier
            )
            }
        }
    }
}

/**
 * The preview calls the layout overload with a bundled drawable and literal strings. The state
 * overload would need section state objects and a network image load.
 */
@Preview
@Composable
fun AttendeeJourneyEmptyStatePreview() {
    AttendeeJourneyEmptyState(
        containerTitle = "Activity List Title",
        containerTitleTextColor = Color.Black,
        title = "You're all caught up!",
        titleTextColor = Color.Black,
        subtitle =
            "No more activities for you to complete at this time. Please check back later!",
        subtitleTextColor = Color.DarkGray,
        icon = painterResource(id = R.drawable.attendee_journey_empty_state_placeholder),
        containerBackgroundColor = Color.LightGray,
        showMoreButtonTitle = "View Activities",
        showMoreButtonTextColor = Color.Blue,
        deeplink = "",
        onShowMore = {},
        showMoreInfo = true
    )
}
