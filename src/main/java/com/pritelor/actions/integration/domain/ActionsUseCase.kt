/*
 * The actions of a screen's items (sessions, meetings...), for the action types registered when
 * it was built: placeholders first, then the loaded actions, then every change a source reports
 * or an invocation in progress makes. Items are matched to their data object by the caller's
 * targetOf.
 */
package com.pritelor.actions.integration.domain

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.ProgressActionModel
import com.pritelor.actions.domain.ActionDefaultUseCase
import com.pritelor.actions.domain.ActionInvocationUseCase
import com.pritelor.actions.domain.ActionLoadUseCase
import com.pritelor.actions.domain.ActionReactiveUseCase
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class ActionsUseCase<T>(
    val types: Set<ActionType>,
    private val actionDefaultUseCase: ActionDefaultUseCase,
    private val actionLoadUseCase: ActionLoadUseCase,
    private val actionReactiveUseCase: ActionReactiveUseCase
) {

    /** The actions being invoked, drawn in progress until they finish. */
    private val inProgress = MutableStateFlow<Set<Pair<ActionTarget, ActionType>>>(emptySet())

    /** The placeholders of [target]'s actions. */
    fun defaults(target: ActionTarget): Map<ActionType, ActionModel> =
        actionDefaultUseCase.defaults(target, types)

    /** Each item's actions, once: loaded where a source has them, else the placeholder. */
    suspend fun load(items: List<T>, targetOf: (T) -> ActionTarget): Map<T, Map<ActionType, ActionModel>> {
        val loaded = actionLoadUseCase.load(items.map(targetOf).distinct(), types)
        return items.associateWith { item ->
            val target = targetOf(item)
            withProgress(target, defaults(target) + loaded[target].orEmpty())
        }
    }

    /**
     * Each item's actions: the placeholders, then the loaded actions, then a new map whenever one
     * of them changes or starts or ends being invoked.
     */
    fun observe(items: List<T>, targetOf: (T) -> ActionTarget): Flow<Map<T, Map<ActionType, ActionModel>>> =
        channelFlow {
            val targets = items.map(targetOf).distinct()
            val current = ConcurrentHashMap<ActionTarget, Map<ActionType, ActionModel>>()
            targets.forEach { current[it] = defaults(it) }
            val emitCurrent: suspend () -> Unit = {
                send(items.associateWith { withProgress(targetOf(it), current[targetOf(it)].orEmpty()) })
            }
            emitCurrent()
            val reported = ConcurrentHashMap.newKeySet<Pair<ActionTarget, ActionType>>()
            launch(start = CoroutineStart.UNDISPATCHED) {
                actionReactiveUseCase.updates(types).collect { model ->
                    current.computeIfPresent(model.target) { _, actions ->
                        reported += model.target to model.type
                        actions + (model.type to model)
                    } ?: return@collect
                    emitCurrent()
                }
            }
            actionLoadUseCase.load(targets, types).forEach { (target, actions) ->
                current.compute(target) { _, old -> old.orEmpty() + actions.filterKeys { (target to it) !in reported } }
            }
            emitCurrent()
            launch {
                var first = true
                inProgress.collect {
                    if (!first) emitCurrent()
                    first = false
                }
            }
        }

    /** Every change of these action types' models, on any data object. */
    val updates: Flow<ActionModel> get() = actionReactiveUseCase.updates(types)

    /** Runs [block], the invocation of [action], showing the action in progress meanwhile. */
    suspend fun <R> inProgress(action: ActionModel, block: suspend () -> R): R {
        val key = action.target to action.type
        inProgress.update { it + key }
        try {
            return block()
        } finally {
            inProgress.update { it - key }
        }
    }

    /**
     * Invokes [action] through [invocation] on the IO threads, showing it in progress meanwhile;
     * the result, or null when the invocation failed (logged).
     */
    suspend fun invoke(action: ActionModel, invocation: ActionInvocationUseCase): ActionModel? = try {
        inProgress(action) { withContext(Dispatchers.IO) { invocation.invoke(action) } }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, "Invoking ${action.type} failed", e)
        null
    }

    private fun withProgress(target: ActionTarget, actions: Map<ActionType, ActionModel>) =
        actions.mapValues { (type, model) ->
            if ((target to type) in inProgress.value && model !is ProgressActionModel) ProgressActionModel(model) else model
        }

    private companion object {
        const val TAG = "ActionsUseCase"
    }
}
