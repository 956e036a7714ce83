/*
 * Renders the Discover screen with Jetpack Compose. The first DiscoverScreen overload collects the
 * view model's theme, UI state and snackbar flows and builds one state holder per section from the
 * theme. It then hosts the second, stateless overload inside a Scaffold that has a custom
 * snackbar. The stateless overload chooses a loading indicator, a lazy list of containers or an
 * empty section from DiscoverUiState. On success it first hands any pending take-over action to
 * the action registry and reports it consumed through an intent. The private helpers map a
 * ContainerType and the success state to the analytics event for an item tap or a view-all tap.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.takeOverIfPossible
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapAttendeeJourneyViewAllTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapFeaturedSessionTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapFeaturedSessionViewAllTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapRecommendedEntityViewAllTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapRecommendedSessionTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapRecommendedSessionViewAllTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapUpNextSessionTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapUpNextSessionViewAllTrackEvent
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.util.getCombinedTopPadding
import com.pritelor.library.feature.discover.util.setUndoActionLabel
import com.pritelor.library.feature.discover.util.toastMessage
import com.pritelor.library.feature.discover.view.common.LoadingIndicator
import com.pritelor.library.feature.discover.view.common.SnackBar
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.discover.view.model.DiscoverViewModel
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.sections.EmptySection
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.discover.view.state.EmptySectionState
import com.pritelor.library.feature.discover.view.state.EntitiesSectionState
import com.pritelor.library.feature.discover.view.state.QuickLinksSectionState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.discover.view.state.WelcomeSectionState
import com.pritelor.library.feature.discover.view.state.rememberAttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.rememberDiscoverScreenState
import com.pritelor.library.feature.discover.view.state.rememberEmptySectionState
import com.pritelor.library.feature.discover.view.state.rememberEntitiesSectionState
import com.pritelor.library.feature.discover.view.state.rememberQuickLinksSectionState
import com.pritelor.library.feature.discover.view.state.rememberSessionsSectionState
import com.pritelor.library.feature.discover.view.state.rememberWelcomeSectionState
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState
import com.xomodigital.azimov.pojo.Nav

/**
 * Stateful entry point that wires the view model's flows to the stateless overload. Nearly every
 * user action, including snackbar actions, ends up as a DiscoverViewIntent passed to onIntent,
 * while login, show-more, scrolling, full-screen changes and tracking go to their own callbacks.
 */
@Composable
fun DiscoverScreen(
    config: DiscoverConfig,
    semantics: DiscoverSemantics,
    attendeeJourneySemantics: AttendeeJourneySemantics,
    viewModel: DiscoverViewModel,
    actionBarFullScreen: (FragmentActivity, Boolean) -> Unit,
    onLazyListScroll: (Int) -> Unit,
    onIntent: (DiscoverViewIntent) -> Unit,
    onShowMore: (Nav) -> Unit = {},
    launchLogin: () -> Unit,
    onTrack: (TrackEvent) -> Unit,
) {
    // The `as` cast throws ClassCastException if the composition is not hosted in a
    // FragmentActivity, so this screen requires one.
    val activity = LocalContext.current as FragmentActivity
    val scrollState = rememberLazyListState()
    // Destructuring keeps only the first component of the collected theme state, and that theme
    // feeds every section state holder below and the scaffold background.
    val (theme) = viewModel.discoverThemeState.collectAsStateWithLifecycle().value
    val viewState = viewModel.state.collectAsStateWithLifecycle()
    // The snackbar host below is driven by this SnackbarHostState, not by the one inside
    // scaffoldState.
    val snackState = remember { SnackbarHostState() }
    val scaffoldState = rememberScaffoldState()
    // Delegated read of nullable snackbar data; a null value makes the LaunchedEffect below do
    // nothing.
    val snackBarData by viewModel.snackBarData.collectAsStateWithLifecycle()

    // Each remember* helper receives the current theme, plus the config or semantics that its
    // section needs for text and behaviour.
    val discoverScreenState: DiscoverScreenState = rememberDiscoverScreenState(
        onIntent = onIntent,
        theme = theme,
    )

    val welcomeSectionState = rememberWelcomeSectionState(
        theme = theme,
        config = config,
    )

    val sessionsSectionState: SessionsSectionState = rememberSessionsSectionState(
        theme = theme,
        semantics = semantics,
    )

    val journeySectionState: AttendeeJourneySectionState = rememberAttendeeJourneySectionState(
        theme = theme,
        semantics = attendeeJourneySemantics,
    )

    val quickLinksSectionState: QuickLinksSectionState = rememberQuickLinksSectionState(
        theme = theme,
        config = config,
    )

    val entitiesSectionState: EntitiesSectionState = rememberEntitiesSectionState(
        theme = theme,
        semantics = semantics,
    )

    val emptySectionState: EmptySectionState = rememberEmptySectionState(
        theme = theme,
        semantics = semantics,
    )

    // Binds the activity captured above, so sections only pass a Boolean to toggle the action bar
    // full-screen mode.
    val enableFullScreen = { enable: Boolean ->
        actionBarFullScreen(activity, enable)
    }

    // Wraps a tapped ActionModel in DiscoverViewIntent.Action, so sections never build intents
    // themselves.
    val actionModelOnClick = { actionModel: ActionModel ->
        onIntent(DiscoverViewIntent.Action(actionModel))
    }

    // These two lambdas forward narrow intent subtypes unchanged, so the stateless overload can
    // send only those intent kinds through them.
    val onActionConsumed = { intent: DiscoverViewIntent.ConsumeTakeOverAction ->
        onIntent(intent)
    }

    val onActivityStatusClick = { intent: DiscoverViewIntent.AttendeeJourneyChecklistStatus ->
        onIntent(intent)
    }

    // Keyed on snackBarData, so each new value cancels the previous coroutine, which dismisses the
    // snackbar it was showing, and starts a new one. showSnackbar suspends until that snackbar is
    // dismissed or its action is taken.
    LaunchedEffect(snackBarData) {
        // The message comes from the activity status and undo flag, worded through the
        // attendee-journey semantics, with a fallback when no message text is produced.
        snackBarData?.let { data ->
            val message = data.activityStatus.toastMessage(data.undo, attendeeJourneySemantics) ?: ""
            // The action label is resolved from the snackbar data, using the activity for string
            // access.
            val actionLabel = data.setUndoActionLabel(activity)
            snackState.showSnackbar(message, actionLabel)
        }
    }

    // The theme's background colour is stored as an Int and wrapped in Color here for the scaffold
    // background.
    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = {
            SnackbarHost(
                hostState = snackState,
                modifier = Modifier
                    .background(Color.Transparent)
                    .windowInsetsPadding(
                        WindowInsets.safeDrawing.only(
                            WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                        )
                    ),
            ) { data ->
                // The snackbar's text and label come from the host's SnackbarData; its action sends
                // snackBarData's change back (to the status it had) as an undo through onIntent.
                SnackBar(data.message, data.actionLabel ?: "", R.drawable.ic_checkmark_on) {
                    snackBarData?.run {
                        onIntent(DiscoverViewIntent.AttendeeJourneyChecklistStatus(
                            activityId, activityTitle, undoActivityStatus = activityStatus, activityStatus = undoActivityStatus,
                            attendeeJourneyUiState, maxVisibleCount, true
                        ))
                    }
                }
            }
        },
        backgroundColor = Color(theme.viewBackgroundColor)
    ) {
        // Reading viewState.value inside the scaffold content makes only this content recompose
        // when the UI state changes.
        DiscoverScreen(
            viewState = viewState.value,
            scrollState = scrollState,
            journeySectionState = journeySectionState,
            discoverScreenState = discoverScreenState,
            welcomeSectionState = welcomeSectionState,
            sessionsSectionState = sessionsSectionState,
            quickLinksSectionState = quickLinksSectionState,
            emptySectionState = emptySectionState,
            entitiesSectionState = entitiesSectionState,
            enableFullScreen = enableFullScreen,
            onScroll = onLazyListScroll,
            actionModelOnClick = actionModelOnClick,
            onActionConsumed = onActionConsumed,
            onActivityStatusClick = onActivityStatusClick,
            launchLogin = launchLogin,
            onShowMore = onShowMore,
            onTrack = onTrack,
        )
    }
}

/**
 * Stateless overload: it takes all state holders and callbacks as parameters and picks its layout
 * only from viewState.
 */
@Composable
fun DiscoverScreen(
    viewState: DiscoverUiState,
    scrollState: LazyListState,
    journeySectionState: AttendeeJourneySectionState,
    discoverScreenState: DiscoverScreenState,
    welcomeSectionState: WelcomeSectionState,
    sessionsSectionState: SessionsSectionState,
    quickLinksSectionState: QuickLinksSectionState,
    emptySectionState: EmptySectionState,
    entitiesSectionState: EntitiesSectionState,
    enableFullScreen: (Boolean) -> Unit,
    onScroll: (Int) -> Unit,
    actionModelOnClick: (ActionModel) -> Unit,
    onActionConsumed: (DiscoverViewIntent.ConsumeTakeOverAction) -> Unit,
    onActivityStatusClick: (DiscoverViewIntent.AttendeeJourneyChecklistStatus) -> Unit,
    launchLogin: () -> Unit,
    onShowMore: (Nav) -> Unit,
    onTrack: (TrackEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Computed once per composition and shared by the header item and the error or empty column,
    // the layouts that lead with top content.
    val combinedTopPadding = getCombinedTopPadding()

    when (viewState) {
        // Uninitialized and Loading look the same to the user.
        DiscoverUiState.Uninitialized, DiscoverUiState.Loading -> LoadingIndicator()
        is DiscoverUiState.Success -> {
            // Launched from an effect, so it runs once each time authState becomes REQUESTED while
            // this branch is composed.
            if (viewState.authState == AuthState.REQUESTED) {
                LaunchedEffect(Unit) {
                    launchLogin()
                }
            }

            // Take-overs go through the same ActionRegistry that the sessions section uses.
            val actionRegistry = sessionsSectionState.actionRegistry
            val activity = LocalContext.current as FragmentActivity

            // Runs in an effect keyed on the take-over render state, so each RenderReady state is
            // handed over once.
            LaunchedEffect(viewState.takeOverRenderState) {
                renderActionTakeOver(
                    success = viewState,
                    actionRegistry = actionRegistry,
                    activity = activity,
                    onActionConsumed = onActionConsumed
                )
            }

            // remember is keyed on the date, so the date string is formatted again only when the
            // date changes and reused on other recompositions.
            val scheduleDateString = remember(viewState.date) {
                sessionsSectionState.scheduleDateFormatter.formatSectionDay(viewState.date)
            }

            LazyColumn(
                modifier = modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(
                        WindowInsets.safeDrawing.only(
                            WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                        )
                    ),
                state = scrollState,
            ) {
                // The standalone header is added only when no welcome container is present, and
                // the empty-state item can appear only in that same case.
                if (!viewState.hasWelcomeContainer) {
                    item {
                        DiscoverHeader(
                            enableFullScreen = enableFullScreen,
                            combinedTopPadding = combinedTopPadding,
                            discoverScreenState = discoverScreenState,
                            scheduleDateString = scheduleDateString
                        )
                    }
                    if (viewState.showEmptyContainer) {
                        item {
                            EmptySection(emptySectionState, discoverScreenState::onNavigate)
                        }
                    }
                }

                // Keys by container id so item state follows a container when the list reorders,
                // and LazyColumn throws if two containers share an id. contentType lets containers
                // of the same type reuse each other's compositions.
                items(
                    items = viewState.containers,
                    key = { it.id },
                    contentType = { it.type }
                ) { container ->
                    DiscoverSectionItem(
                        container = container,
                        enableFullScreen = enableFullScreen,
                        scrollState = scrollState,
                        onScroll = onScroll,
                        welcomeSectionState = welcomeSectionState,
                        discoverScreenState = discoverScreenState,
                        scheduleDateString = scheduleDateString,
                        sessionsSectionState = sessionsSectionState,
                        actionModelOnClick = actionModelOnClick,
                        entitiesSectionState = entitiesSectionState,
                        journeySectionState = journeySectionState,
                        onTrack = onTrack,
                        quickLinksSectionState = quickLinksSectionState,
                        discoverScreenViewState = viewState,
                        onShowMore = onShowMore,
                        onActivityStatusClick = onActivityStatusClick
                    )
                }
            }
        }
        // Error and Empty share one layout: the empty section pushed below the combined top
        // padding, with no header and no list.
        DiscoverUiState.Error, DiscoverUiState.Empty -> {
            Column(modifier = Modifier.padding(top = combinedTopPadding)) {
                EmptySection(emptySectionState, discoverScreenState::onNavigate)
            }
        }
    }
}

/**
 * Hands a ready take-over action to the registry and makes sure a ConsumeTakeOverAction intent is
 * sent whether or not the registry takes over.
 */
private fun renderActionTakeOver(
    success: DiscoverUiState.Success,
    actionRegistry: ActionRegistry,
    activity: FragmentActivity,
    onActionConsumed: (DiscoverViewIntent.ConsumeTakeOverAction) -> Unit
) {
    val renderState = success.takeOverRenderState
    // Any render state other than RenderReady leaves the take-over untouched for this composition.
    if (renderState is TakeOverRenderState.RenderReady) {
        val renderedState = renderState.current
        // The return value tells whether the registry took over the screen. If it did, consumption
        // is reported later through onInvoked, carrying the action the user actually invoked.
        val wasTakenOver = actionRegistry.takeOverIfPossible(
            activity = activity,
            actionModelTakeOver = renderedState,
            onInvoked = { invokedAction ->
                onActionConsumed(DiscoverViewIntent.ConsumeTakeOverAction(renderedState, invokedAction))
            }
        )

        // If the action didn't take over, consider it consumed
        if (!wasTakenOver) {
            // The rendered action is passed as both the take-over and the invoked action, so both
            // outcomes produce the same intent shape.
            onActionConsumed(DiscoverViewIntent.ConsumeTakeOverAction(renderedState, renderedState))
        }
    }
}

/**
 * Helper function to build item tracking event based on container type
 */
internal fun buildItemTrackEvent(
    containerType: ContainerType,
    viewState: DiscoverUiState.Success,
    sessionTrack: SessionTrack
): TrackEvent? {
    // Only the three session-list container types map to a per-item tap event, each carrying the
    // success state's id and name plus the tapped session's SessionTrack. Every other type, such
    // as RECOMMENDATIONS_ENTITY or ATTENDEE_JOURNEY, yields null.
    return when (containerType) {
        ContainerType.FEATURED_SESSIONS -> {
            DiscoverTapFeaturedSessionTrackEvent(
                viewState.id,
                viewState.name,
                sessionTrack
            )
        }
        ContainerType.RECOMMENDATIONS -> {
            DiscoverTapRecommendedSessionTrackEvent(
                viewState.id,
                viewState.name,
                sessionTrack
            )
        }
        ContainerType.UP_NEXT -> {
            DiscoverTapUpNextSessionTrackEvent(
                viewState.id,
                viewState.name,
                sessionTrack
            )
        }
        else -> null
    }
}

/**
 * Helper function to build view all tracking event based on container type
 */
internal fun buildViewAllTrackEvent(
    containerType: ContainerType,
    viewState: DiscoverUiState.Success
): TrackEvent? {
    // View-all events cover five container types, adding RECOMMENDATIONS_ENTITY and
    // ATTENDEE_JOURNEY to the three session types, and carry no SessionTrack. Any other type
    // yields null.
    return when (containerType) {
        ContainerType.FEATURED_SESSIONS -> {
            DiscoverTapFeaturedSessionViewAllTrackEvent(
                viewState.id,
                viewState.name
            )
        }
        ContainerType.RECOMMENDATIONS -> {
            DiscoverTapRecommendedSessionViewAllTrackEvent(
                viewState.id,
                viewState.name
            )
        }
        ContainerType.UP_NEXT -> {
            DiscoverTapUpNextSessionViewAllTrackEvent(
                viewState.id,
                viewState.name
            )
        }
        // Entity recommendations have a view-all event here but no per-item event in
        // buildItemTrackEvent.
        ContainerType.RECOMMENDATIONS_ENTITY -> {
            DiscoverTapRecommendedEntityViewAllTrackEvent(
                viewState.id,
                viewState.name
            )
        }
        ContainerType.ATTENDEE_JOURNEY -> {
            DiscoverTapAttendeeJourneyViewAllTrackEvent(
                viewState.id,
                viewState.name
            )
        }
        else -> null
    }
}
