/*
 * Renders the expanded sessions list of the discover screen as one lazy column. The column holds a
 * header item followed by one row per entry in the sessions list, either a formatted day label or
 * a session. The header gets rounded top corners and the final session gets rounded bottom
 * corners, and all of them share one background color, so together they read as a single card.
 * Clicks are passed straight to the callbacks given by the caller. Every tracking event is
 * re-tagged with the "expanded" source before it reaches onTrack.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource

import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.SectionHeader
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.xomodigital.azimov.pojo.Nav

@Composable
fun ExpandedSessionsSection(
    state: SessionsUiState,
    sessionsSectionState: SessionsSectionState,
    onItemClick: (Nav) -> Unit,
    actionModelOnClick: (ActionModel) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    modifier: Modifier = Modifier
) {
    // The list, header, day rows and session rows all use this one color, so the pieces blend into
    // a single container with no visible seams.
    val containerBackgroundColor = sessionsSectionState.containerBackgroundColor
    // The content padding keeps the top and bottom sides of the status bar insets and adds a
    // medium gap at the bottom. The first and last rows therefore clear the system bar and do not
    // sit flush against the screen edge.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .background(containerBackgroundColor),
        contentPadding = WindowInsets
            .statusBars
            .only(WindowInsetsSides.Top + WindowInsetsSides.Bottom)
            .add(WindowInsets(bottom = dimensionResource(R.dimen.discover_padding_medium)))
            .asPaddingValues()
    ) {
        item {
            // The spacer sits above the header's own top padding, so the gap before the card is
            // the item spacing applied twice.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.discover_item_spacing)))
            // Padding is applied before the clip and background, so the colored, rounded area is
            // inset from the screen edges and matches the horizontal padding of the rows below it.
            SectionHeader(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.discover_padding_medium),
                        top = dimensionResource(R.dimen.discover_item_spacing),
                        end = dimensionResource(R.dimen.discover_padding_medium),
                        bottom = dimensionResource(R.dimen.discover_padding_small)
                    )
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.discover_container_radius),
                            topEnd = dimensionResource(R.dimen.discover_container_radius)
                        )
                    )
                    .background(containerBackgroundColor),
                title = state.title,
                textColor = sessionsSectionState.containerTitleTextColor
            )
        }
        itemsIndexed(state.sessions) { index, item ->
            when (item) {
                is DaySectionViewModel -> {
                    // The day text is formatted once for this day and saved across recomposition
                    // and configuration changes, so the date is not reformatted on every pass.
                    val formatted = rememberSaveable(item.day) {
                        sessionsSectionState.scheduleDateFormatter
                            .formatSectionDay(item.day)
                    }
                    // The first part of the formatted result is shown as the day label and the
                    // second as the date string.
                    SessionDate(
                        title = formatted.first,
                        contentDescription = formatted.second,
                        color = sessionsSectionState.containerSubtitleTextColor,
                        fontSize = fontDimensionResource(R.dimen.discover_container_subtitle_font),
                        modifier = Modifier
                            .padding(horizontal = dimensionResource(R.dimen.discover_padding_medium))
                            .background(containerBackgroundColor)
                            .padding(top = dimensionResource(R.dimen.discover_padding_small))
                    )
                }

                else -> {
                    // Only the final entry has hasNext false. With five sessions, lastIndex is 4,
                    // so index 4 gives false and indexes 0 to 3 give true.
                    val hasNext = index < state.sessions.lastIndex
                    // Only the final row clips its bottom corners, which closes the card that the
                    // header opened with rounded top corners; every other row keeps just the
                    // horizontal padding.
                    val actualModifier = if (!hasNext) Modifier
                        .padding(horizontal = dimensionResource(R.dimen.discover_padding_medium))
                        .clip(
                            RoundedCornerShape(
                                bottomStart = dimensionResource(R.dimen.discover_container_radius),
                                bottomEnd = dimensionResource(R.dimen.discover_container_radius)
                            )
                        ) else Modifier
                        .padding(horizontal = dimensionResource(R.dimen.discover_padding_medium))

                    // Wrap onTrack to append the "expanded" source label
                    val wrappedOnTrack: (SessionTrack) -> Unit = remember(onTrack) {
                        { baseTrack -> onTrack(baseTrack.copy(source = "expanded")) }
                    }

                    // The tracking wrapper is rebuilt only when onTrack changes, so SessionContent
                    // receives the same lambda across recompositions. The hasNext value is passed
                    // along with the row's styling and click callbacks.
                    SessionContent(
                        scheduleItem = item,
                        sessionsSectionState = sessionsSectionState,
                        onItemClick = onItemClick,
                        actionModelOnClick = actionModelOnClick,
                        onTrack = wrappedOnTrack,
                        showDivider = hasNext,
                        backgroundColor = containerBackgroundColor,
                        modifier = actualModifier
                    )
                }
            }
        }
    }
}
