/*
 * The Discover More screen's view model: Load shows the container loading, then fills it with all
 * its sessions under day headings (featured, up next or recommended, as its type says) or all its
 * checklist's activities (and again whenever a status changes anywhere in the app). A container of
 * another type shows empty. Session actions run as on the Discover screen; a status change is
 * stored and raises the snackbar, whose undo changes it back.
 */
package com.pritelor.library.feature.discover.view.model.discovermore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.domain.ActionInvocationUseCase
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.domain.GetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.CollectActivityStatusUpdatesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.GetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.UpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.view.DiscoverViewModelTransformer
import com.pritelor.library.feature.discover.view.discovermore.DiscoverMoreViewIntent
import com.pritelor.library.feature.discover.view.init.DiscoverMore
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState
import com.xomodigital.azimov.util.Log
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

@Suppress("LongParameterList", "UnusedPrivateProperty")
class DiscoverMoreViewModel(
    private val config: DiscoverConfig,
    private val getDiscoverFeaturedSessionsUseCase: GetDiscoverFeaturedSessionsUseCase,
    private val getDiscoverRecommendationsUseCase: GetDiscoverRecommendationUseCase,
    private val getDiscoverUpNextSessionsUseCase: GetDiscoverUpNextSessionsUseCase,
    private val viewModelTransformer: DiscoverViewModelTransformer,
    private val actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
    private val actionRegistry: ActionRegistry,
    private val actionInvocationUseCase: ActionInvocationUseCase,
    private val getAttendeeJourneyActivitiesUseCase: GetAttendeeJourneyActivitiesUseCase,
    private val updateAttendeeJourneyActivityStatusUseCase: UpdateAttendeeJourneyActivityStatusUseCase,
    private val collectActivityStatusUpdatesUseCase: CollectActivityStatusUpdatesUseCase,
) : ViewModel() {

    /**
     * The container is null until a Load intent arrives. Each Load replaces the whole state, which
     * also drops any pending take-over.
     */
    private val mutableState = MutableStateFlow(DiscoverMoreUiState())
    val state: StateFlow<DiscoverMoreUiState> = mutableState.asStateFlow()

    /**
     * The snackbar data is replaced on each status change, and this class never sets it back to
     * null.
     */
    private val mutableSnackBarData = MutableStateFlow<DiscoverMoreSnackBarData?>(null)
    val snackBarData: StateFlow<DiscoverMoreSnackBarData?> = mutableSnackBarData.asStateFlow()

    /**
     * This holds the job of the current load so the next Load can cancel it. It is null when the
     * last load launched nothing, which is the empty case.
     */
    private var loading: Job? = null

    fun onIntent(intent: DiscoverMoreViewIntent) {
        when (intent) {
            is DiscoverMoreViewIntent.Load -> load(intent.discoverMore)
            is DiscoverMoreViewIntent.Action -> invokeAction(intent.actionModel)
            is DiscoverMoreViewIntent.ConsumeTakeOverAction -> {
                // The take-over is cleared first. upRouteWith runs only when it is a different
                // object (!== compares identity) from the action already handled. If the same
                // instance is passed in both, nothing more happens.
                mutableState.update { it.copy(takeOverRenderState = TakeOverRenderState.None) }
                if (intent.upRouteWith !== intent.handledActionModel) invokeAction(intent.upRouteWith)
            }
            is DiscoverMoreViewIntent.ChangeActivityStatus -> changeActivityStatus(intent)
        }
    }

    private fun load(discoverMore: DiscoverMore) {
        // Cancelling the previous job stops its collectors, so they cannot write into the
        // container of this new load.
        loading?.cancel()
        // The session source is chosen by container type. sessions is null for any other type,
        // which sends control to the later branches of the when below.
        val sessions = when (discoverMore.containerType) {
            ContainerType.FEATURED_SESSIONS -> getDiscoverFeaturedSessionsUseCase()
            ContainerType.UP_NEXT -> getDiscoverUpNextSessionsUseCase()
            ContainerType.RECOMMENDATIONS -> getDiscoverRecommendationsUseCase.sessions()
            else -> null
        }
        loading = when {
            sessions != null -> {
                // The container is set before collecting starts. The screen shows it with whatever
                // default currentState SessionsUiState has until the first emission arrives.
                mutableState.value = DiscoverMoreUiState(
                    SessionsUiState(id = discoverMore.containerId, title = discoverMore.title, type = discoverMore.containerType)
                )
                viewModelScope.launch {
                    // The upstream is an Rx source turned into a Flow and moved to the IO
                    // dispatcher. On failure catch logs the error and emits an empty list, so the
                    // container ends Empty. Each emission is grouped by day and replaces the rows:
                    // zero rows gives Empty, one or more gives Data.
                    sessions.asFlow().flowOn(Dispatchers.IO)
                        .catch { e -> Log.w(TAG, "Reading ${discoverMore.containerId} failed", e); emit(emptyList()) }
                        .collect { items ->
                            val rows = viewModelTransformer.transformByDay(items)
                            // The state changes only while the container is still a
                            // SessionsUiState. Otherwise it is returned unchanged.
                            mutableState.update { state ->
                                val container = state.container as? SessionsUiState ?: return@update state
                                state.copy(container = container.copy(
                                    sessions = rows,
                                    currentState = if (rows.isEmpty()) ContainerViewState.Empty else ContainerViewState.Data,
                                ))
                            }
                        }
                }
            }
            discoverMore.containerType == ContainerType.ATTENDEE_JOURNEY -> {
                // The container starts with the AttendeeJourneyUiState default currentState, which
                // is Loading, and keeps listId so the later status changes know their checklist.
                mutableState.value = DiscoverMoreUiState(
                    AttendeeJourneyUiState(id = discoverMore.containerId, title = discoverMore.title, listId = discoverMore.listId)
                )
                viewModelScope.launch {
                    // The child coroutine keeps collecting status updates for this list, so a
                    // change made anywhere refreshes the activities here. Both children belong to
                    // the loading job, so cancelling it stops the collector too.
                    launch {
                        collectActivityStatusUpdatesUseCase(discoverMore.listId, null).collect(::showActivities)
                    }
                    // The one-off read runs on IO and fills the container as soon as it returns,
                    // without waiting for a status update.
                    showActivities(withContext(Dispatchers.IO) {
                        getAttendeeJourneyActivitiesUseCase(discoverMore.listId, null)
                    })
                }
            }
            else -> {
                // Other container types get an empty container at once. The branch yields null, so
                // no job is kept.
                mutableState.value = DiscoverMoreUiState(
                    SessionsUiState(id = discoverMore.containerId, title = discoverMore.title, currentState = ContainerViewState.Empty)
                )
                null
            }
        }
    }

    /**
     * showActivities changes only an AttendeeJourneyUiState container; any other container is left
     * as it is. For example, zero activities gives Empty and three give Data.
     */
    private fun showActivities(activities: List<AttendeeJourneyActivity>) {
        mutableState.update { state ->
            val container = state.container as? AttendeeJourneyUiState ?: return@update state
            state.copy(container = container.copy(
                attendeeJourneyActivities = activities,
                currentState = if (activities.isEmpty()) ContainerViewState.Empty else ContainerViewState.Data,
            ))
        }
    }

    /**
     * A null result ends the action quietly. Only a result that requires a take-over is put into
     * the state, where it stays until ConsumeTakeOverAction clears it.
     */
    private fun invokeAction(action: ActionModel) {
        viewModelScope.launch {
            val result = actionsUseCase.invoke(action, actionInvocationUseCase) ?: return@launch
            if (result.requiresTakeOver) {
                mutableState.update { it.copy(takeOverRenderState = TakeOverRenderState.RenderReady(result)) }
            }
        }
    }

    private fun changeActivityStatus(intent: DiscoverMoreViewIntent.ChangeActivityStatus) {
        // listId comes from the state snapshot carried in the intent. It is null when that
        // snapshot's container is not an attendee-journey one.
        val listId = (intent.discoverMoreUiState.container as? AttendeeJourneyUiState)?.listId
        viewModelScope.launch {
            // The list returned by the update is shown directly, before the snackbar is raised.
            showActivities(withContext(Dispatchers.IO) {
                updateAttendeeJourneyActivityStatusUseCase(listId, intent.activityId, intent.activityStatus, null)
            })
            // The snackbar carries the intent's snapshot of the state, not the current state. Its
            // undo uses undoActivityStatus.
            mutableSnackBarData.value = DiscoverMoreSnackBarData(
                activityId = intent.activityId,
                activityTitle = intent.activityTitle,
                undoActivityStatus = intent.undoActivityStatus,
                activityStatus = intent.activityStatus,
                discoverMoreUiState = intent.discoverMoreUiState,
                maxVisibleCount = intent.maxVisibleCount,
                undo = intent.undo,
            )
        }
    }

    private companion object {
        /**
         * This tag labels the warning logged when reading sessions fails.
         */
        const val TAG = "DiscoverMoreViewModel"
    }
}
