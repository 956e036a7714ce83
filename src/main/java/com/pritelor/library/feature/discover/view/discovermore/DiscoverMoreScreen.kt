/*
 * Renders the expanded "discover more" view for a single container, which is either a list of
 * sessions or a list of attendee-journey activities. The stateful overload collects the view
 * model's UI state and snackbar data as lifecycle-aware state. It also remembers the section state
 * holders and the intent callbacks, and hosts a Scaffold whose snackbar action sends an
 * activity-status change back through onIntent. The stateless overload first passes any ready
 * take-over action to the action registry. It then animates between loading and data content,
 * keyed on the container's current state, and draws a close button on top. User input leaves the
 * screen only as DiscoverMoreViewIntent values through onIntent and as analytics events through
 * onTrack.
 */
package com.pritelor.library.feature.discover.view.discovermore

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.pritelor.actions.takeOverIfPossible
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.ActivityTrack
import com.pritelor.library.feature.discover.analytics.AttendeeJourneyTapActivityTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapFeaturedSessionTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapRecommendedSessionTrackEvent
import com.pritelor.library.feature.discover.analytics.DiscoverTapUpNextSessionTrackEvent
import com.pritelor.library.feature.discover.analytics.MarkActivityStatus
import com.pritelor.library.feature.discover.analytics.MarkActivityTrackEvent
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.util.setUndoActionLabel
import com.pritelor.library.feature.discover.util.toastMessage
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.defaultAnimation
import com.pritelor.library.feature.discover.view.common.ContainerLoadingIndicator
import com.pritelor.library.feature.discover.view.common.ScreenCloseButton
import com.pritelor.library.feature.discover.view.common.SnackBar
import com.pritelor.library.feature.discover.view.init.DiscoverMore
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.model.discovermore.DiscoverMoreUiState
import com.pritelor.library.feature.discover.view.model.discovermore.DiscoverMoreViewModel
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.sections.attendeejourney.ExpandedActivitiesSection
import com.pritelor.library.feature.discover.view.sections.sessions.ExpandedSessionsSection
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.rememberAttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.discover.view.state.rememberDiscoverScreenState
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.discover.view.state.rememberSessionsSectionState
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState

/**
 * Stateful entry point that turns view model flows into Compose state and delegates all drawing to
 * the stateless overload. Both snackbar display and user actions end in onIntent, so the caller
 * decides how intents reach the view model.
 */
@Composable
fun DiscoverMoreScreen(theme: DiscoverTheme, semantics: DiscoverSemantics, attendeeJourneySemantics: AttendeeJourneySemantics, viewModel: DiscoverMoreViewModel, discoverMore: DiscoverMore, onIntent: (DiscoverMoreViewIntent) -> Unit, onDismiss: () -> Unit, onTrack: (TrackEvent) -> Unit, modifier: Modifier = Modifier) {

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so no
    // state updates are gathered while the screen is in the background.
    val viewState = viewModel.state.collectAsStateWithLifecycle()
    val snackBarDataState = viewModel.snackBarData.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Snackbars are shown through this host rather than through scaffoldState, because the
    // snackbarHost slot below is bound to snackState.
    val snackState = remember { SnackbarHostState() }
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // The first argument is a no-op callback
    val discoverScreenState = rememberDiscoverScreenState({ }, theme = theme)
    val sessionsSectionState = rememberSessionsSectionState(theme = theme, semantics = semantics)
    val attendeeJourneySectionState = rememberAttendeeJourneySectionState(theme, attendeeJourneySemantics)
    // Each callback is remembered with onIntent as its key. The children therefore get the same
    // lambda instance on every recomposition until onIntent itself changes.
    val actionModelClick = remember(onIntent) { { actionModel: ActionModel -> onIntent(DiscoverMoreViewIntent.Action(actionModel)) } }
    val consumeTakeOverClick = remember(onIntent) { { intent: DiscoverMoreViewIntent.ConsumeTakeOverAction -> onIntent(intent) } }
    val activityStatusClick = remember(onIntent) { { intent: DiscoverMoreViewIntent.ChangeActivityStatus -> onIntent(intent) } }
    // The effect restarts whenever the snackbar data value changes. A new value cancels any
    // showSnackbar call that is still suspended and shows the new message. A null value leaves the
    // host empty.
    LaunchedEffect(snackBarDataState.value) {
        val snackBarData = snackBarDataState.value
        if (snackBarData != null) {
            // If toastMessage yields null for this status and undo flag, the snackbar is still
            // shown, with an empty message.
            val undoMessage = snackBarData.activityStatus.toastMessage(snackBarData.undo, attendeeJourneySemantics) ?: ""
            val undoActionLabel = snackBarData.setUndoActionLabel(context = context)
            snackState.showSnackbar(message = undoMessage, actionLabel = undoActionLabel)
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = {
            // custom snackbar shown on a transparent host
            SnackbarHost(hostState = snackState,
                modifier = Modifier.background(Color.Transparent),
                snackbar = { snackbarData ->
                    val message = snackbarData.message
                    val actionLabel = snackbarData.actionLabel ?: ""
                    val iconId = R.drawable.ic_checkmark_on
                    val snackBarOnClick: () -> Unit = remember(snackBarDataState, onIntent) {
                        {
                            // When the snackbar action is tapped, the current snackbar data is
                            // sent back as a ChangeActivityStatus intent. The fields keep their
                            // stored positions and true is the last argument. If the data has
                            // become null by then, nothing is sent.
                            snackBarDataState.value?.apply {
                                onIntent(
                                    DiscoverMoreViewIntent.ChangeActivityStatus(activityId, activityTitle, undoActivityStatus, activityStatus, discoverMoreUiState, maxVisibleCount, true)
                                )
                            }
                        }
                    }
                    SnackBar(message = message, actionLabel = actionLabel, icon = iconId, actionClick = snackBarOnClick)
                },
            )
        },
        backgroundColor = Color(theme.viewBackgroundColor),
        content = {
            DiscoverMoreScreen(
                viewState = viewState.value,
                semantics = semantics,
                discoverScreenState = discoverScreenState,
                sessionsSectionState = sessionsSectionState,
                journeySectionState = attendeeJourneySectionState,
                discoverMore = discoverMore,
                actionModelOnClick = actionModelClick,
                onActionConsumed = consumeTakeOverClick,
                onActivityStatusClick = activityStatusClick,
                onDismiss = onDismiss,
                onTrack = onTrack,
                modifier = modifier
            )
        }
    )
}

/**
 * Stateless overload that draws the screen from viewState alone. Clicks are reported through the
 * callbacks it receives, and analytics events go through onTrack.
 */
@Composable
fun DiscoverMoreScreen(viewState: DiscoverMoreUiState, semantics: DiscoverSemantics, discoverScreenState: DiscoverScreenState, sessionsSectionState: SessionsSectionState, journeySectionState: AttendeeJourneySectionState, discoverMore: DiscoverMore, actionModelOnClick: (ActionModel) -> Unit, onActionConsumed: (DiscoverMoreViewIntent.ConsumeTakeOverAction) -> Unit, onActivityStatusClick: (DiscoverMoreViewIntent.ChangeActivityStatus) -> Unit, onDismiss: () -> Unit, onTrack: (TrackEvent) -> Unit, modifier: Modifier = Modifier) {

    // Hand a pending take-over action to the action registry
    val actionRegistry = sessionsSectionState.actionRegistry
    // The composition's context must be a FragmentActivity, since any other context makes this
    // cast throw.
    val activity = LocalContext.current as FragmentActivity
    // This runs inside an effect keyed on takeOverRenderState, so it runs once each time that state
    // changes rather than on every recomposition.
    LaunchedEffect(viewState.takeOverRenderState) {
        renderActionTakeOver(state = viewState, actionRegistry = actionRegistry, activity = activity, onActionConsumed = onActionConsumed)
    }

    Box(modifier = modifier.fillMaxSize()) {
        // The target is the container's current state. When the container is null the target is
        // null, which falls into the else branch and draws nothing. Changes between targets use
        // defaultAnimation.
        AnimatedContent(
            targetState = viewState.container?.currentState,
            transitionSpec = { defaultAnimation() },
            label = "Discover More animation"
        ) { currentState ->
            when (currentState) {
                // While loading, the indicator shows the container title, or an empty string when
                // there is none. It is padded by the status-bar insets, limited to the top and
                // bottom sides.
                ContainerViewState.Loading -> {
                    ContainerLoadingIndicator(title = viewState.container?.title ?: "",
                        titleColor = sessionsSectionState.containerTitleTextColor,
                        backgroundColor = sessionsSectionState.containerBackgroundColor,
                        titleFontSize = fontDimensionResource(id = R.dimen.discover_container_title_font),
                        modifier = Modifier.padding(WindowInsets.statusBars
                            .only(WindowInsetsSides.Top + WindowInsetsSides.Bottom)
                            .asPaddingValues())
                    )
                }
                ContainerViewState.Data -> {
                    // The runtime type of the container picks the section. A container in the Data
                    // state that is neither sessions nor attendee journey draws nothing.
                    if (viewState.container is SessionsUiState) {
                        val containerState = viewState.container as SessionsUiState
                        // The bound method reference is remembered with discoverScreenState as its
                        // key. The section gets the same function instance until the state holder
                        // is replaced.
                        val discoverScreenStateFunction = remember(discoverScreenState) {
                            discoverScreenState::onSessionClick
                        }
                        ExpandedSessionsSection(
                            state = containerState,
                            sessionsSectionState = sessionsSectionState,
                            onItemClick = discoverScreenStateFunction,
                            actionModelOnClick = actionModelOnClick,
                            onTrack = { track ->
                                val itemTrackEvent = buildItemTrackEvent(containerType = (viewState.container as SessionsUiState).type, discoverMore = discoverMore, sessionTrack = track)
                                itemTrackEvent?.let {
                                    // buildItemTrackEvent returns null for container types it does
                                    // not map, and in that case a session tap sends no analytics
                                    // event.
                                    onTrack(itemTrackEvent)
                                }
                            }
                        )
                    } else if (viewState.container is AttendeeJourneyUiState) {
                        val containerState = viewState.container as AttendeeJourneyUiState
                        // Each pair arrives as (old, new): status.first is the status that undo
                        // returns to and status.second is the status just chosen, while activity
                        // holds (id, title). A tap first sends the intent, with maxVisibleCount
                        // falling back to 3 when the container gives none. It then tracks a
                        // MarkActivityTrackEvent whose originalState is the name of status.first.
                        // This lambda is not remembered, so it is rebuilt on every recomposition.
                        val attendeeJourneyClickActivity = { status: Pair<ActivityStatus, ActivityStatus>, activity: Pair<String, String?> ->
                            val maxVisibleCount = (viewState.container as AttendeeJourneyUiState).maxVisibleCount
                            val changeActivityStatusViewIntent = DiscoverMoreViewIntent.ChangeActivityStatus(
                                activityId = activity.first,
                                activityTitle = activity.second.orEmpty(),
                                undoActivityStatus = status.first,
                                activityStatus = status.second,
                                discoverMoreUiState = viewState,
                                maxVisibleCount = maxVisibleCount ?: 3
                            )
                            onActivityStatusClick(changeActivityStatusViewIntent)

                            val attendeeJourneyTrack = MarkActivityStatus(
                                checklistId = (viewState.container as AttendeeJourneyUiState).id,
                                checklistTitle = (viewState.container as AttendeeJourneyUiState).title,
                                activityId = activity.first,
                                activityTitle = activity.second.orEmpty(),
                                activityStatus = status.first.name
                            )
                            onTrack(MarkActivityTrackEvent(attendeeJourneyTrack))
                        }
                        // Remembered with the same key as the session click reference, for the
                        // same reason.
                        val activityClickFunction = remember(discoverScreenState) {
                            discoverScreenState::onActivityClick
                        }
                        // Wraps each tapped ActivityTrack in an
                        // AttendeeJourneyTapActivityTrackEvent. It is remembered with onTrack as
                        // its key.
                        val trackAttendeeJourneyActivityClick = remember(onTrack) { { activity: ActivityTrack -> onTrack(AttendeeJourneyTapActivityTrackEvent(activity)) } }
                        ExpandedActivitiesSection(containerState = containerState, sectionState = journeySectionState, onStatusButtonClick = attendeeJourneyClickActivity, toDetailsScreenClick = activityClickFunction, onTrack = trackAttendeeJourneyActivityClick)
                    }
                }
                else -> {}
            }
        }
        // The close button is drawn after AnimatedContent inside the Box, so it sits above the
        // content in every state, including loading and empty; at the top end, clear of the title.
        ScreenCloseButton(tintColor = discoverScreenState.containerCloseButtonTintColor, onDismiss = onDismiss, semantics = semantics, modifier = Modifier.align(Alignment.TopEnd))
    }
}

/**
 * Maps the container type to a tap event that carries discoverMore's id and name. For example,
 * UP_NEXT produces a DiscoverTapUpNextSessionTrackEvent, while a null type or any unlisted type
 * returns null.
 */
private fun buildItemTrackEvent(containerType: ContainerType?, discoverMore: DiscoverMore, sessionTrack: SessionTrack): TrackEvent? {
    return when (containerType) {
        ContainerType.FEATURED_SESSIONS -> DiscoverTapFeaturedSessionTrackEvent(discoverMore.id, discoverMore.discoverName, sessionTrack)
        ContainerType.RECOMMENDATIONS -> DiscoverTapRecommendedSessionTrackEvent(discoverMore.id, discoverMore.discoverName, sessionTrack)
        ContainerType.UP_NEXT -> DiscoverTapUpNextSessionTrackEvent(discoverMore.id, discoverMore.discoverName, sessionTrack)
        else -> null
    }
}

/**
 * Does nothing unless takeOverRenderState is RenderReady. In that case it tries to let the
 * registry take over the current action model and makes sure a consume intent is sent.
 */
private fun renderActionTakeOver(state: DiscoverMoreUiState, actionRegistry: ActionRegistry, activity: FragmentActivity, onActionConsumed: (DiscoverMoreViewIntent.ConsumeTakeOverAction) -> Unit) {
    if (state.takeOverRenderState is TakeOverRenderState.RenderReady) {
        val actionModel = (state.takeOverRenderState as TakeOverRenderState.RenderReady).current
        // takeOverIfPossible reports whether the registry took over. When it does, the consume
        // intent is sent from its callback, with the model that the callback receives as
        // upRouteWith.
        val takenOver = actionRegistry.takeOverIfPossible(activity, actionModel) {
            onActionConsumed(DiscoverMoreViewIntent.ConsumeTakeOverAction(handledActionModel = actionModel, upRouteWith = it))
        }

        // When the registry does not take over, the action is still consumed, with the original
        // model used as both handledActionModel and upRouteWith.
        if (!takenOver) {
            onActionConsumed(DiscoverMoreViewIntent.ConsumeTakeOverAction(handledActionModel = actionModel, upRouteWith = actionModel))
        }
    }
}
