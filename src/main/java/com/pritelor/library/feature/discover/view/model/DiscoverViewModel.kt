/*
 * The Discover screen's view model. Load reads the sequence and shows its containers at once,
 * each loading; then fills them: sessions containers from their use case (featured, up next,
 * recommended sessions), entity containers from the recommendations, attendee-journey containers
 * from their checklist (and again whenever a status changes anywhere in the app). A sequence
 * without containers is Empty, one the event lacks an Error. The welcome container for signed-in
 * attendees shows only while signed in, the other one only while not (when both exist). Taps on
 * session actions run the action (a result that needs a take-over waits in the state until
 * consumed); a status change is stored and raises the snackbar, whose undo changes it back.
 */
package com.pritelor.library.feature.discover.view.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.domain.ActionInvocationUseCase
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.core.user.UserManager
import com.pritelor.library.feature.discover.domain.GetDiscoverAuthUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUseCase
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.CollectActivityStatusUpdatesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.GetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.UpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.view.DiscoverViewModelTransformer
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneyContainerSnackBarData
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.model.entities.EntitiesUiState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext

/**
 * Holds two independent outputs: the screen state, which load replaces and updateContainer edits
 * one container at a time, and the snackbar data, which only changeActivityStatus sets.
 */
@Suppress("LongParameterList", "UnusedPrivateProperty")
class DiscoverViewModel(
    private val getDiscoverAuthUseCase: GetDiscoverAuthUseCase,
    private val getDiscoverUseCase: GetDiscoverUseCase,
    private val getDiscoverFeaturedSessionsUseCase: GetDiscoverFeaturedSessionsUseCase,
    private val getDiscoverRecommendationsUseCase: GetDiscoverRecommendationUseCase,
    private val getDiscoverUpNextSessionsUseCase: GetDiscoverUpNextSessionsUseCase,
    private val viewModelTransformer: DiscoverViewModelTransformer,
    private val actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
    private val actionRegistry: ActionRegistry,
    private val actionInvocationUseCase: ActionInvocationUseCase,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase,
    private val userManager: UserManager,
    private val getAttendeeJourneyActivitiesUseCase: GetAttendeeJourneyActivitiesUseCase,
    private val updateAttendeeJourneyActivityStatusUseCase: UpdateAttendeeJourneyActivityStatusUseCase,
    private val collectActivityStatusUpdatesUseCase: CollectActivityStatusUpdatesUseCase,
    theme: DiscoverTheme,
    scheduleTheme: ScheduleTheme,
) : ViewModel() {

    /**
     * Stays Uninitialized until the first Load and goes to Loading at the start of each reload.
     */
    private val mutableState = MutableStateFlow<DiscoverUiState>(DiscoverUiState.Uninitialized)
    val state: StateFlow<DiscoverUiState> = mutableState.asStateFlow()

    /**
     * Null until the first status change, then it holds the last change made.
     */
    private val mutableSnackBarData = MutableStateFlow<AttendeeJourneyContainerSnackBarData?>(null)
    val snackBarData: StateFlow<AttendeeJourneyContainerSnackBarData?> = mutableSnackBarData.asStateFlow()

    /**
     * Wraps a flow nobody keeps a mutable handle to, so it holds the constructor's themes for as
     * long as the view model lives.
     */
    val discoverThemeState: StateFlow<DiscoverThemeState> =
        MutableStateFlow(DiscoverThemeState(theme, scheduleTheme)).asStateFlow()

    /** The sequence last asked for, and the work filling its containers. */
    private var sequenceId: String? = null
    /**
     * The coroutine that fill runs in, so cancelling it also stops every container's readers,
     * including the endless status-update collectors.
     */
    private var loading: Job? = null

    fun onIntent(intent: DiscoverViewIntent) {
        when (intent) {
            is DiscoverViewIntent.Load -> load(intent.sequenceId)
            // Starting the view re-reads the sign-in state, so a sign-in or sign-out that happened
            // while the screen was stopped still reloads it.
            DiscoverViewIntent.ViewStarted -> followAuthState(getDiscoverAuthUseCase())
            DiscoverViewIntent.ViewStopped -> Unit
            is DiscoverViewIntent.AuthChange -> followAuthState(intent.authState)
            is DiscoverViewIntent.Action -> invokeAction(intent.actionModel)
            is DiscoverViewIntent.ConsumeTakeOverAction -> consumeTakeOver(intent)
            is DiscoverViewIntent.AttendeeJourneyChecklistStatus -> changeActivityStatus(intent)
        }
    }

    /**
     * The sequence id is kept so followAuthState can reload the same sequence later.
     */
    private fun load(sequenceId: String?) {
        this.sequenceId = sequenceId
        // The previous load is cancelled first so that its readers cannot write into the new
        // state.
        loading?.cancel()
        mutableState.value = DiscoverUiState.Loading
        loading = viewModelScope.launch {
            // The sign-in state is read once per load and used both to choose the welcome
            // container and to be stored for followAuthState.
            val authState = getDiscoverAuthUseCase()
            // A failed read is logged and handled the same way as a missing sequence, so both end
            // in Error.
            val discover = try {
                withContext(Dispatchers.IO) { getDiscoverUseCase(sequenceId) }
            } catch (e: Exception) {
                Log.w(TAG, "Reading Discover sequence $sequenceId failed", e)
                null
            }
            if (discover == null) {
                mutableState.value = DiscoverUiState.Error
                return@launch
            }
            // For example, [WELCOME, WELCOME_LOGGEDIN, UP_NEXT] signed in becomes
            // [WELCOME_LOGGEDIN, UP_NEXT], and signed out it becomes [WELCOME, UP_NEXT].
            val containers = visibleContainers(discover.containers, authState)
            if (containers.isEmpty()) {
                mutableState.value = DiscoverUiState.Empty
                return@launch
            }
            // showEmptyContainer starts false here and is only worked out again by updateContainer
            // as each container fills.
            mutableState.value = DiscoverUiState.Success(
                id = discover.id,
                name = discover.name,
                containers = containers,
                hasWelcomeContainer = containers.any { it.type.isWelcome() },
                showEmptyContainer = false,
                authState = authState,
            )
            // Runs on the launch's scope, so the readers are children of the loading job.
            containers.forEach { fill(it) }
        }
    }

    /** Of the two welcome kinds, the one for the attendee's sign-in state (when both are there). */
    private fun visibleContainers(containers: List<ContainerUiState>, authState: AuthState): List<ContainerUiState> {
        // Without a signed-in welcome container nothing is filtered, so a lone WELCOME shows in
        // any sign-in state.
        if (containers.none { it.type == ContainerType.WELCOME_LOGGEDIN }) return containers
        // Any state other than AUTHENTICATED counts as signed out here.
        val signedIn = authState == AuthState.AUTHENTICATED
        return containers.filter {
            when (it.type) {
                ContainerType.WELCOME_LOGGEDIN -> signedIn
                ContainerType.WELCOME -> !signedIn || containers.none { c -> c.type == ContainerType.WELCOME_LOGGEDIN }
                else -> true
            }
        }
    }

    private fun ContainerType.isWelcome() = this == ContainerType.WELCOME || this == ContainerType.WELCOME_LOGGEDIN

    /**
     * Each reader writes into the container by its id, and the casts rely on that id still
     * belonging to a container of the same kind. Container kinds with no branch here get no
     * reader.
     */
    private fun CoroutineScope.fill(container: ContainerUiState) {
        when (container) {
            is SessionsUiState -> sessionsOf(container.type)?.let { source ->
                launch {
                    // flowOn moves the Observable's subscription onto IO. Every emission replaces
                    // the rows, and a failure is turned into an empty list, so the container shows
                    // Empty instead of staying in its loading state.
                    source.asFlow().flowOn(Dispatchers.IO)
                        .catch { e -> Log.w(TAG, "Reading container ${container.id} failed", e); emit(emptyList()) }
                        .collect { items ->
                            val rows = viewModelTransformer.transform(items)
                            updateContainer(container.id) {
                                (it as SessionsUiState).copy(sessions = rows, currentState = rows.dataState())
                            }
                        }
                }
            }
            is EntitiesUiState -> launch {
                // Every emission of the entity recommendations replaces the container's entities,
                // and a failure is logged and shown as Empty.
                getDiscoverRecommendationsUseCase.entities().asFlow().flowOn(Dispatchers.IO)
                    .catch { e -> Log.w(TAG, "Reading container ${container.id} failed", e); emit(emptyList()) }
                    .collect { entities ->
                        updateContainer(container.id) {
                            (it as EntitiesUiState).copy(entities = entities, currentState = entities.dataState())
                        }
                    }
            }
            is AttendeeJourneyUiState -> {
                // A one-off read fills the checklist straight away, while the second coroutine
                // keeps applying status changes made anywhere. Whichever of them delivers last
                // sets what is shown.
                launch {
                    val activities = withContext(Dispatchers.IO) {
                        getAttendeeJourneyActivitiesUseCase(container.listId, container.maxVisibleCount)
                    }
                    showActivities(container.id, activities)
                }
                launch {
                    collectActivityStatusUpdatesUseCase(container.listId, container.maxVisibleCount)
                        .collect { showActivities(container.id, it) }
                }
            }
        }
    }

    /**
     * Only these three container types have a session source, so a sessions container of any other
     * type keeps its initial state.
     */
    private fun sessionsOf(type: ContainerType): Observable<List<TemporalScheduleItem>>? = when (type) {
        ContainerType.FEATURED_SESSIONS -> getDiscoverFeaturedSessionsUseCase()
        ContainerType.UP_NEXT -> getDiscoverUpNextSessionsUseCase()
        ContainerType.RECOMMENDATIONS -> getDiscoverRecommendationsUseCase.sessions()
        else -> null
    }

    private fun showActivities(containerId: String, activities: List<AttendeeJourneyActivity>) =
        updateContainer(containerId) {
            (it as AttendeeJourneyUiState).copy(attendeeJourneyActivities = activities, currentState = activities.dataState())
        }

    /**
     * For example, an empty list gives Empty and one item gives Data.
     */
    private fun List<*>.dataState() = if (isEmpty()) ContainerViewState.Empty else ContainerViewState.Data

    /** Replaces one container's state; the empty section shows once no container has content. */
    private fun updateContainer(containerId: String, change: (ContainerUiState) -> ContainerUiState) {
        // Does nothing unless the state is Success, so readers of a cancelled or failed load
        // cannot overwrite Loading or Error.
        mutableState.update { state ->
            if (state !is DiscoverUiState.Success) return@update state
            // For example, with A Empty and B Data, showEmptyContainer is false, and it becomes
            // true once B also turns Empty.
            val containers = state.containers.map { if (it.id == containerId) change(it) else it }
            state.copy(
                containers = containers,
                showEmptyContainer = containers.all { it.currentState == ContainerViewState.Empty },
            )
        }
    }

    /** Signing in or out shows the sequence again for the new state (welcome, up next). */
    private fun followAuthState(authState: AuthState) {
        // Before the first Success, sign-in changes are ignored, and the load that follows reads
        // the state itself.
        val state = mutableState.value as? DiscoverUiState.Success ?: return
        if (state.authState == authState) return
        // A change counts only between the settled states. Any other state is only recorded, as is
        // a move between states with the same signed-in result.
        val settled = authState == AuthState.AUTHENTICATED || authState == AuthState.NOT_AUTHENTICATED
        val wasSignedIn = state.authState == AuthState.AUTHENTICATED
        // For example, going from AUTHENTICATED to NOT_AUTHENTICATED reloads the sequence, while
        // going from NOT_AUTHENTICATED to an unsettled state only stores that state.
        if (settled && (authState == AuthState.AUTHENTICATED) != wasSignedIn) {
            load(sequenceId)
        } else {
            mutableState.value = state.copy(authState = authState)
        }
    }

    private fun invokeAction(action: ActionModel) {
        viewModelScope.launch {
            // A null result ends the work, and a result that needs no take-over leaves the state
            // as it is.
            val result = actionsUseCase.invoke(action, actionInvocationUseCase) ?: return@launch
            if (result.requiresTakeOver) {
                // The take-over is kept only on a Success state, where it waits until
                // ConsumeTakeOverAction clears it.
                mutableState.update {
                    if (it is DiscoverUiState.Success) it.copy(takeOverRenderState = TakeOverRenderState.RenderReady(result)) else it
                }
            }
        }
    }

    /** The take-over was shown; the action the attendee took in it (if another) runs next. */
    private fun consumeTakeOver(intent: DiscoverViewIntent.ConsumeTakeOverAction) {
        // The take-over is cleared first so it is not rendered again.
        mutableState.update {
            if (it is DiscoverUiState.Success) it.copy(takeOverRenderState = TakeOverRenderState.None) else it
        }
        // This compares identity, not equality, so the follow-up action runs unless the very same
        // instance is passed back.
        if (intent.upRouteWith !== intent.handledActionModel) invokeAction(intent.upRouteWith)
    }

    private fun changeActivityStatus(intent: DiscoverViewIntent.AttendeeJourneyChecklistStatus) {
        // The stored checklist comes back from the update use case and is shown at once, without
        // waiting for the status-update collector.
        viewModelScope.launch {
            val container = intent.attendeeJourneyUiState
            val activities = withContext(Dispatchers.IO) {
                updateAttendeeJourneyActivityStatusUseCase(
                    container.listId, intent.activityId, intent.activityStatus, intent.maxVisibleCount
                )
            }
            showActivities(container.id, activities)
            // The snackbar gets both statuses, the container and the undo flag, so that its undo
            // can send the change back in reverse.
            mutableSnackBarData.value = AttendeeJourneyContainerSnackBarData(
                activityId = intent.activityId,
                activityTitle = intent.activityTitle,
                undoActivityStatus = intent.undoActivityStatus,
                activityStatus = intent.activityStatus,
                attendeeJourneyUiState = container,
                maxVisibleCount = intent.maxVisibleCount,
                undo = intent.undo,
            )
        }
    }

    private companion object {
        /**
         * The log tag used for the read failures logged above.
         */
        const val TAG = "DiscoverViewModel"
    }
}
