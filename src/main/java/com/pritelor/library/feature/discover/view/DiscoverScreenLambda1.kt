/*
 * Holds every argument of one DiscoverScreenContent call and replays that call whenever it is
 * invoked with a Composer and an Int. The state holders, callbacks, modifier and the three changed
 * masks are fixed when the object is built. Only the composer and the force value come from each
 * caller, so every replay draws the same screen inputs and differs only in which composer runs it.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.discover.view.state.EmptySectionState
import com.pritelor.library.feature.discover.view.state.EntitiesSectionState
import com.pritelor.library.feature.discover.view.state.QuickLinksSectionState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.discover.view.state.WelcomeSectionState
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.xomodigital.azimov.pojo.Nav

// Recomposition entry point: re-runs the screen content with the captured arguments.
class DiscoverScreenLambda1(private val state: DiscoverUiState, private val lazyListState: LazyListState, private val attendeeJourneySectionState: AttendeeJourneySectionState, private val discoverScreenState: DiscoverScreenState, private val welcomeSectionState: WelcomeSectionState, private val sessionsSectionState: SessionsSectionState, private val quickLinksSectionState: QuickLinksSectionState, private val emptySectionState: EmptySectionState, private val entitiesSectionState: EntitiesSectionState, private val onIntent: (DiscoverViewIntent) -> Unit, private val enableFullScreen: (Boolean) -> Unit, private val onNavigate: (Nav) -> Unit, private val onShowMore: (Nav) -> Unit, private val onTrack: (TrackEvent) -> Unit, private val onRefresh: () -> Unit, private val onSelectSession: (String) -> Unit, private val onSelectEntity: (String) -> Unit, private val modifier: Modifier, private val changed: Int, private val changed1: Int, private val changed2: Int) : (Composer, Int) -> Unit {
    /**
     * p1 becomes the composer for this run and p2 is forwarded as force. changed, changed1 and
     * changed2 are passed exactly as captured, whatever p2 holds.
     */
    override fun invoke(p1: Composer, p2: Int) {
                // Arguments are named and map one for one onto DiscoverScreenContent's parameters.
                // A parameter added there needs a matching constructor field and argument here, or
                // the replay will not pass it on.
                DiscoverScreenContent(
                    state = state,
                    lazyListState = lazyListState,
                    attendeeJourneySectionState = attendeeJourneySectionState,
                    discoverScreenState = discoverScreenState,
                    welcomeSectionState = welcomeSectionState,
                    sessionsSectionState = sessionsSectionState,
                    quickLinksSectionState = quickLinksSectionState,
                    emptySectionState = emptySectionState,
                    entitiesSectionState = entitiesSectionState,
                    onIntent = onIntent,
                    enableFullScreen = enableFullScreen,
                    onNavigate = onNavigate,
                    onShowMore = onShowMore,
                    onTrack = onTrack,
                    onRefresh = onRefresh,
                    onSelectSession = onSelectSession,
                    onSelectEntity = onSelectEntity,
                    modifier = modifier,
                    changed = changed,
                    changed1 = changed1,
                    changed2 = changed2,
                    composer = p1,
                    force = p2
                )
            }
}
