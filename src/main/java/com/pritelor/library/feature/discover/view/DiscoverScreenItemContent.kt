/*
 * Renders one entry of the discover screen's lazy list. The entry is picked from items by index,
 * cast to ContainerUiState and matched on its type to the right section composable. The
 * constructor holds every state holder and callback the sections need, so Content only takes an
 * index. Every section navigates through the shared DiscoverScreenState's onNavigate and reports
 * through the shared onTrack. Show-more and activity-status clicks are forwarded with section UI
 * state. Welcome entries also turn on full-screen mode and stream the list's scroll offset to
 * onScroll.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.view.common.DateHeader
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.model.entities.EntitiesUiState
import com.pritelor.library.feature.discover.view.model.quicklinks.QuickLinksSection
import com.pritelor.library.feature.discover.view.model.quicklinks.QuickLinksUiState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.model.welcome.WelcomeUiState
import com.pritelor.library.feature.discover.view.sections.attendeejourney.CollapsedActivitiesSection
import com.pritelor.library.feature.discover.view.sections.entity.CollapsedEntitiesSection
import com.pritelor.library.feature.discover.view.sections.sessions.CollapsedSessionsSection
import com.pritelor.library.feature.discover.view.sections.welcome.WelcomeSection
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.discover.view.state.EntitiesSectionState
import com.pritelor.library.feature.discover.view.state.QuickLinksSectionState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.discover.view.state.WelcomeSectionState
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.util.Log

/**
 * items must hold only ContainerUiState values, or the cast in Content throws. formattedDate is
 * passed as-is to DateHeader, and viewState is used only by the entity track handler.
 */
internal class DiscoverScreenItemContent(
    private val items: List<Any>,
    private val enableFullScreen: (Boolean) -> Unit,
    private val scrollState: LazyListState,
    private val onScroll: (Any) -> Unit,
    private val welcomeSectionState: WelcomeSectionState,
    private val discoverScreenState: DiscoverScreenState,
    private val formattedDate: Pair<String, String>,
    private val sessionsSectionState: SessionsSectionState,
    private val actionModelOnClick: (Any) -> Unit,
    private val entitiesSectionState: EntitiesSectionState,
    private val journeySectionState: AttendeeJourneySectionState,
    private val onTrack: (TrackEvent) -> Unit,
    private val quickLinksSectionState: QuickLinksSectionState,
    private val viewState: DiscoverUiState,
    private val onShowMore: (Any) -> Unit,
    private val onActivityStatusClick: (Any) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must be within items; an out-of-range index or an element of another type throws
        // before anything is drawn.
        val containerUiState = items[index] as ContainerUiState

        // Each branch casts containerUiState to the concrete class for its type, so a type that
        // does not match its class throws ClassCastException.
        when (containerUiState.type) {
            ContainerType.WELCOME, ContainerType.WELCOME_LOGGEDIN -> {
                // Keyed on Unit, so enableFullScreen(true) runs once when this item enters
                // composition and not on recomposition. If the item leaves composition and comes
                // back, it runs again.
                LaunchedEffect(key1 = Unit) {
                    enableFullScreen(true)
                }
                // Reports scroll changes of the list while the welcome section is shown
                LaunchedEffect(key1 = scrollState, block = {
                    snapshotFlow { scrollState.firstVisibleItemScrollOffset }
                        .collect { onScroll(it) }
                })

                val section = containerUiState as WelcomeUiState
                WelcomeSection(
                    welcomeUiState = section,
                    welcomeSectionState = welcomeSectionState,
                    onActionClick = discoverScreenState::onNavigate,
                    onTrack = WelcomeTrackHandler(onTrack, viewState)
                )

                // The date header sits right under the welcome section, so it only appears with a
                // welcome container. It uses medium discover padding and the text color from
                // discoverScreenState.
                DateHeader(
                    Modifier.padding(dimensionResource(id = R.dimen.discover_padding_medium)),
                    formattedDate,
                    discoverScreenState.dateHeaderTextColor
                )
            }

            // Featured, recommended and up-next containers share one sessions layout. Show-more
            // passes the section's link, and action taps go straight to actionModelOnClick.
            ContainerType.FEATURED_SESSIONS, ContainerType.RECOMMENDATIONS, ContainerType.UP_NEXT -> {
                val section = containerUiState as SessionsUiState
                CollapsedSessionsSection(
                    state = section,
                    sessionsSectionState = sessionsSectionState,
                    onItemClick = discoverScreenState::onNavigate,
                    onTrack = SessionTrackHandler(section, viewState, onTrack),
                    onShowMore = {
                        onShowMore(it)
                    },
                    actionModelOnClick = actionModelOnClick
                )
            }

            ContainerType.RECOMMENDATIONS_ENTITY -> {
                val section = containerUiState as EntitiesUiState
                // Entity taps are tracked through DiscoverScreenEntityTrackHandler, which builds
                // its event from viewState, so viewState must be Success whenever an entity is
                // tracked.
                CollapsedEntitiesSection(
                    state = section,
                    entitiesSectionState = entitiesSectionState,
                    onItemClick = discoverScreenState::onNavigate,
                    onTrack = DiscoverScreenEntityTrackHandler(
                        viewState = viewState,
                        onTrack = onTrack
                    ),
                    onShowMore = {
                        onShowMore(it)
                    }
                )
            }

            ContainerType.ATTENDEE_JOURNEY -> {
                val section = containerUiState as AttendeeJourneyUiState
                // onShowMore forwards whatever the section supplies, not the section itself.
                // Activity-status clicks become a status-change intent for this container.
                CollapsedActivitiesSection(
                    attendeeState = section,
                    sectionState = journeySectionState,
                    onShowMore = {
                        onShowMore(it)
                    },
                    onStatusButtonClick = ActivityStatusClickHandler(onActivityStatusClick, section, section, onTrack),
                    toDetailsScreen = discoverScreenState::onNavigate,
                    onTrack = ActivityTrackHandler(onTrack),
                )
            }

            ContainerType.QUICK_LINKS -> {
                val section = containerUiState as QuickLinksUiState
                // Quick links only navigate and track; no show-more or click callbacks are wired
                // here.
                QuickLinksSection(
                    quickLinksUiState = section,
                    quickLinksSectionState = quickLinksSectionState,
                    onItemClick = discoverScreenState::onNavigate,
                    onTrack = QuickLinkTrackHandler(viewState, onTrack)
                )
            }

            else -> {
                // Unsupported types draw nothing and only log a warning, so the list item stays
                // empty instead of failing.
                Log.w("DiscoverScreen", "A container with type ${containerUiState.type} is found and unsupported")
            }
        }
    }
}
