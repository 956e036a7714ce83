/*
 * Renders the collapsed, single-row form of the discover sessions section.
 * CollapsedSessionsSection watches state.currentState and animates between a loading placeholder
 * and the content; any other state draws nothing. CollapsedSessionContent puts a titled header
 * with a show-more link above a ModulesRow, with one card per session item. Titles, colors and
 * button text come from SessionsSectionState. Callbacks pass through unchanged, except tracking
 * events, which are relabelled before they reach onTrack.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.CollapsedSection
import com.pritelor.library.feature.discover.view.common.CollapsedSectionCard
import com.pritelor.library.feature.discover.view.common.ContainerLoadingIndicator
import com.pritelor.library.feature.discover.view.common.ModulesRow
import com.pritelor.library.feature.discover.view.common.defaultAnimation
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.xomodigital.azimov.pojo.Nav

@Composable
internal fun CollapsedSessionsSection(
    state: SessionsUiState,
    sessionsSectionState: SessionsSectionState,
    onItemClick: (Nav) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    onShowMore: (String) -> Unit,
    actionModelOnClick: (ActionModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The content lambda branches on targetState, not on state.currentState, so during a Loading
    // to Data change the outgoing loader keeps drawing its own branch while defaultAnimation runs.
    AnimatedContent(
        targetState = state.currentState,
        transitionSpec = { defaultAnimation() },
        label = "Collapsed sessions animation",
    ) { targetState ->
        when (targetState) {
            ContainerViewState.Loading -> {
                // The loader builds its own horizontal padding and does not use the caller's
                // modifier, so that modifier only affects the Data branch.
                ContainerLoadingIndicator(
                    title = state.title,
                    titleColor = sessionsSectionState.containerTitleTextColor,
                    backgroundColor = sessionsSectionState.containerBackgroundColor,
                    titleFontSize = fontDimensionResource(R.dimen.discover_container_title_font),
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.discover_padding_small)),
                )
            }

            ContainerViewState.Data -> {
                // These arguments are positional and follow CollapsedSessionContent's parameter
                // order, where actionModelOnClick comes before onShowMore; keep them aligned if
                // either signature changes.
                CollapsedSessionContent(
                    state,
                    sessionsSectionState,
                    onItemClick,
                    actionModelOnClick,
                    onShowMore,
                    onTrack,
                    modifier,
                )
            }

            else -> {}
        }
    }
}

@Composable
internal fun CollapsedSessionContent(
    state: SessionsUiState,
    sessionsSectionState: SessionsSectionState,
    onItemClick: (Nav) -> Unit,
    actionModelOnClick: (ActionModel) -> Unit,
    onShowMore: (String) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    modifier: Modifier = Modifier,
) {
    CollapsedSection(
        title = state.title,
        showMoreInfo = state.showMoreInfo,
        deeplink = state.deeplink.toString(),
        onShowMore = onShowMore,
        titleColor = sessionsSectionState.containerTitleTextColor,
        showMoreButtonTitle = sessionsSectionState.showMoreButtonTitle,
        showMoreButtonTitleColor = sessionsSectionState.showMoreButtonTextColor,
        modifier = modifier,
    ) {
        // The same container color is used for each card's background and is also handed to
        // SessionContent, so the cards and their contents match.
        val cardBackgroundColor = sessionsSectionState.containerBackgroundColor

        ModulesRow {
            state.sessions
                .filter {
                    // Items of type DaySectionViewModel never become cards. If every item is one,
                    // the row is empty while the header still shows.
                    it !is DaySectionViewModel
                }
                .forEach { sessionItem ->
                    CollapsedSectionCard(
                        backgroundColor = cardBackgroundColor,
                    ) {
                        // Each card's content fills the height it is given, so cards in the row
                        // can line up to a common height.
                        val cardModifier = Modifier.fillMaxHeight()
                        // The wrapper is rebuilt only when the onTrack reference changes. Each
                        // event is copied with source set to "container" before it is forwarded,
                        // so a track arriving with any other source is reported as "container".
                        val sessionOnTrack = remember(onTrack) {
                            { track: SessionTrack ->
                                onTrack(
                                    track.copy(source = "container"),
                                )
                            }
                        }

                        // The unnamed false is accepted only because it sits in the parameter slot
                        // right after onTrack (showDivider): cards in a row have no divider.
                        SessionContent(
                            scheduleItem = sessionItem,
                            sessionsSectionState = sessionsSectionState,
                            onItemClick = onItemClick,
                            actionModelOnClick = actionModelOnClick,
                            onTrack = sessionOnTrack,
                            false,
                            backgroundColor = cardBackgroundColor,
                            modifier = cardModifier,
                        )
                    }
                }
        }
    }
}
