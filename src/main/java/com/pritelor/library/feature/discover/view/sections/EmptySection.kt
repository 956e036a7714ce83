/*
 * Renders an empty-state card for the discover screen with a title, a subtitle and an optional
 * action button, each with its own colour. The state-based overload unpacks an EmptySectionState
 * and turns its button link into a Nav for the caller's callback. The explicit overload draws the
 * card from plain values. Data flows one way, from state to parameters to layout, with no internal
 * state besides the remembered click lambda.
 */
package com.pritelor.library.feature.discover.view.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritelor.library.feature.discover.view.common.EmptyViewSubtitle
import com.pritelor.library.feature.discover.view.common.EmptyViewTitle
import com.pritelor.library.feature.discover.view.state.EmptySectionState
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

/**
 * Adapts an EmptySectionState to the explicit overload, so callers only need the state and a
 * navigation handler.
 */
@Composable
fun EmptySection(
    emptySectionState: EmptySectionState,
    onActionClick: (nav: Nav) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on both the state and the callback, so the same lambda is reused across recompositions
    // until either one changes. On click, buttonLink is wrapped in a new Nav at that moment.
    val onButtonClick = remember(emptySectionState, onActionClick) {
        { onActionClick(Nav(emptySectionState.buttonLink)) }
    }
    EmptySection(
        modifier = modifier,
        title = emptySectionState.title,
        titleTextColor = emptySectionState.titleTextColor,
        subtitle = emptySectionState.subtitle,
        subtitleTextColor = emptySectionState.subtitleTextColor,
        buttonText = emptySectionState.buttonTitle,
        buttonTextColor = emptySectionState.buttonTextColor,
        buttonBackgroundColor = emptySectionState.buttonBackgroundColor,
        onButtonClick = onButtonClick,
        containerBackgroundColor = emptySectionState.containerBackgroundColor
    )
}

/**
 * Draws the card itself, with every text and colour passed in explicitly and no state object
 * involved.
 */
@Composable
fun EmptySection(
    modifier: Modifier = Modifier,
    title: String,
    titleTextColor: Color,
    subtitle: String,
    subtitleTextColor: Color,
    buttonText: String?,
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    onButtonClick: () -> Unit,
    containerBackgroundColor: Color,
) {
    val elevation = dimensionResource(R.dimen.schedule_v2_card_elevation)
    val shape =
        RoundedCornerShape(dimensionResource(id = R.dimen.discover_container_radius))
    // The height follows the content and stays anchored to the top if the parent offers more room.
    // The medium padding is part of the card's modifier chain, after the caller's modifier.
    Card(
        modifier = modifier
            .wrapContentHeight(Alignment.Top)
            .padding(dimensionResource(id = R.dimen.discover_padding_medium)),
        shape = shape,
        backgroundColor = containerBackgroundColor,
        elevation = elevation,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Medium-height spacers of equal size separate the top edge, the title, the subtitle
            // and the button, so the vertical rhythm comes from one dimension resource.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.discover_padding_medium))
            )
            EmptyViewTitle(
                title = title,
                textColor = titleTextColor,
            )
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.discover_padding_medium))
            )
            EmptyViewSubtitle(
                subtitle = subtitle,
                textColor = subtitleTextColor
            )
            // This spacer is always emitted. When the button is skipped, it becomes the card's
            // bottom gap, so the card ends one medium spacing below the subtitle either way.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.discover_padding_medium))
            )
            // The action button is only shown when there is a label for it
            buttonText?.takeIf(String::isNotEmpty)?.let { title ->
                val buttonColors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBackgroundColor,
                )
                // A null or empty label skips the button, but a whitespace-only label still shows
                // it. Vertical padding is zero because the surrounding spacers already supply the
                // vertical gaps.
                Button(
                    onClick = onButtonClick,
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(id = R.dimen.discover_padding_medium),
                        vertical = 0.dp
                    ),
                    colors = buttonColors,
                    content = {
                        Text(
                            text = title,
                            color = buttonTextColor
                        )
                    }
                )

                // This spacer is emitted only together with the button, giving the same one-spacer
                // bottom gap as the no-button case.
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.discover_padding_medium))
                )
            }
        }
    }
}

/**
 * Preview with the current content colour for all text, theme primary for the button and surface
 * for the card. The click does nothing.
 */
@Preview
@Composable
private fun EmptySectionPreview() {
    DiscoverScreenTheme {
        EmptySection(
            title = "Title",
            titleTextColor = LocalContentColor.current,
            subtitle = "Notification 1 created at 14 Mar 08:00",
            subtitleTextColor = LocalContentColor.current,
            buttonText = "Notification 1 created at 14 Mar 08:00",
            buttonTextColor = LocalContentColor.current,
            buttonBackgroundColor = MaterialTheme.colors.primary,
            onButtonClick = {},
            containerBackgroundColor = MaterialTheme.colors.surface,
        )
    }
}
