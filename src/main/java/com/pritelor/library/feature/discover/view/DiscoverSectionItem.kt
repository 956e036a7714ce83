/*
 * The Discover screen's list items other than the containers' own sections: the header of a
 * sequence without a welcome banner (room for the see-through action bar, then the date; it turns
 * full-screen mode off), and one container drawn through DiscoverScreenItemContent, with its taps
 * and "view all" links tracked as the container's type says.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.pritelor.actions.api.ActionModel
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.view.common.DateHeader
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.model.entities.EntitiesUiState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.discover.view.state.EntitiesSectionState
import com.pritelor.library.feature.discover.view.state.QuickLinksSectionState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.discover.view.state.WelcomeSectionState
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

/**
 * This header is drawn when a sequence has no welcome banner to sit under the see-through bars.
 */
@Composable
internal fun DiscoverHeader(
    enableFullScreen: (Boolean) -> Unit,
    combinedTopPadding: Dp,
    discoverScreenState: DiscoverScreenState,
    scheduleDateString: Pair<String, String>,
) {
    // LaunchedEffect(Unit) runs once when the header enters composition, not on recomposition.
    // Turning full screen off gives the action bar and status bar view their full colour through
    // DiscoverActionBarHelper, since no banner lies beneath them.
    LaunchedEffect(Unit) { enableFullScreen(false) }
    // This space keeps the date clear of the bars that sit on top of the content.
    Spacer(Modifier.height(combinedTopPadding))
    DateHeader(
        modifier = Modifier.padding(dimensionResource(R.dimen.discover_padding_medium)),
        date = scheduleDateString,
        color = discoverScreenState.dateHeaderTextColor,
    )
}

/**
 * One container of [discoverScreenViewState]: its "view all" link opens through [onShowMore], an
 * attendee-journey status button sends the change as an intent, and session taps and "view all"
 * taps are tracked.
 */
@Composable
internal fun LazyItemScope.DiscoverSectionItem(
    container: ContainerUiState,
    enableFullScreen: (Boolean) -> Unit,
    scrollState: LazyListState,
    onScroll: (Int) -> Unit,
    welcomeSectionState: WelcomeSectionState,
    discoverScreenState: DiscoverScreenState,
    scheduleDateString: Pair<String, String>,
    sessionsSectionState: SessionsSectionState,
    actionModelOnClick: (ActionModel) -> Unit,
    entitiesSectionState: EntitiesSectionState,
    journeySectionState: AttendeeJourneySectionState,
    onTrack: (TrackEvent) -> Unit,
    quickLinksSectionState: QuickLinksSectionState,
    discoverScreenViewState: DiscoverUiState,
    onShowMore: (Nav) -> Unit,
    onActivityStatusClick: (DiscoverViewIntent.AttendeeJourneyChecklistStatus) -> Unit,
) {
    // The "view all" handler is chosen by container type: sessions, entities and attendee-journey
    // containers get handlers that receive onTrack. Any other container only parses the link into
    // a Nav and opens it, with no tracking.
    val viewAll: (String) -> Unit = when (container) {
        is SessionsUiState -> ViewAllHandler(onShowMore, container, discoverScreenViewState, onTrack)
        is EntitiesUiState -> EntitiesViewAllHandler(onShowMore, container, discoverScreenViewState, onTrack)
        is AttendeeJourneyUiState -> AttendeeJourneyViewAllHandler(onShowMore, container, discoverScreenViewState, onTrack)
        else -> { link -> onShowMore(Nav(android.net.Uri.parse(link))) }
    }
    // The single container is wrapped in a one-item list and drawn with Content(0), its only
    // index. The callbacks of DiscoverScreenItemContent take untyped values, so each lambda casts
    // back to the type this function's callback expects, and the content must pass exactly those
    // types. onShowMore goes through viewAll, so "view all" taps reach the chosen handler rather
    // than opening directly.
    with(
        DiscoverScreenItemContent(
            items = listOf(container),
            enableFullScreen = enableFullScreen,
            scrollState = scrollState,
            onScroll = { onScroll(it as Int) },
            welcomeSectionState = welcomeSectionState,
            discoverScreenState = discoverScreenState,
            formattedDate = scheduleDateString,
            sessionsSectionState = sessionsSectionState,
            actionModelOnClick = { actionModelOnClick(it as ActionModel) },
            entitiesSectionState = entitiesSectionState,
            journeySectionState = journeySectionState,
            onTrack = onTrack,
            quickLinksSectionState = quickLinksSectionState,
            viewState = discoverScreenViewState,
            onShowMore = { viewAll(it as String) },
            onActivityStatusClick = { onActivityStatusClick(it as DiscoverViewIntent.AttendeeJourneyChecklistStatus) },
        )
    ) { Content(0) }
}
