/*
 * The Today screen's view model: follows the greeting, the carousel and today's session list into
 * one view state, reloads them when the screen comes back after the attendee signed in or out,
 * and invokes tapped actions (shown in progress meanwhile); an action that asks for a take-over
 * its type can render waits in the state until the screen has shown it.
 */
package com.pritelor.library.feature.today.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.domain.ActionInvocationUseCase
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.today.domain.TodayCarouselUseCase
import com.pritelor.library.feature.today.domain.TodayGreetingUseCase
import com.pritelor.library.feature.today.domain.TodaySessionListUseCase
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
class TodayFragmentViewModel(
    private val authUseCase: AuthUseCase,
    private val greetingUseCase: TodayGreetingUseCase,
    private val carouselUseCase: TodayCarouselUseCase,
    private val carouselTransformer: CarouselViewModelTransformer,
    private val sessionListUseCase: TodaySessionListUseCase,
    private val sessionListTransformer: ScheduleViewModelTransformer,
    private val actionRegistry: ActionRegistry,
    private val actionInvocationUseCase: ActionInvocationUseCase,
    private val actionsUseCase: () -> ActionsUseCase<TemporalScheduleItem>
) : ViewModel() {

    private val mutableState = MutableStateFlow(TodayViewState())
    val state: StateFlow<TodayViewState> = mutableState.asStateFlow()

    private var loadJob: Job? = null
    private var loadedSignedIn: Boolean? = null
    private var actions: ActionsUseCase<TemporalScheduleItem>? = null

    init {
        load()
    }

    fun onIntent(intent: TodayViewIntent) {
        when (intent) {
            is TodayViewIntent.Resume -> if (authUseCase.isLoggedIn() != loadedSignedIn) load()
            is TodayViewIntent.Action -> invoke(intent.action)
            is TodayViewIntent.ConsumeTakeOver -> {
                mutableState.update { it.copy(takeOver = null) }
                // The same action back means the user cancelled.
                if (intent.next !== intent.current) invoke(intent.next)
            }
            // The screen opens it.
            is TodayViewIntent.Open -> Unit
        }
    }

    private fun load() {
        loadJob?.cancel()
        loadedSignedIn = authUseCase.isLoggedIn()
        val actions = actionsUseCase().also { actions = it }
        loadJob = viewModelScope.launch {
            follow(greetingUseCase.greeting()) { state, greeting -> state.copy(greeting = greeting) }
            follow(carouselUseCase.carousel(actions).map { carouselTransformer.transform(it) }) { state, carousel ->
                state.copy(carousel = carousel)
            }
            follow(sessionListUseCase.sessionList(actions).map { list ->
                SessionListViewState(list.title, sessionListTransformer.transform(list.rows), list.emptyText)
            }) { state, list -> state.copy(sessionList = list) }
        }
    }

    /** Puts each value of [flow] (worked out off the main thread) into the state; a failure is logged. */
    private fun <T> CoroutineScope.follow(flow: Flow<T>, into: (TodayViewState, T) -> TodayViewState) {
        launch {
            flow.flowOn(Dispatchers.Default)
                .catch { Log.w(TAG, "Today could not load", it) }
                .collect { value -> mutableState.update { into(it, value) } }
        }
    }

    private fun invoke(action: ActionModel) {
        val actions = actions ?: return
        viewModelScope.launch {
            val result = actions.invoke(action, actionInvocationUseCase) ?: return@launch
            val render = actionRegistry[result.type]?.actionTakeOverRender
            if (result.requiresTakeOver && render?.canRender(result) == true) {
                mutableState.update { it.copy(takeOver = result) }
            }
        }
    }

    private companion object {
        const val TAG = "TodayFragmentViewModel"
    }
}
