/*
 * Where an action type's models come from: loaded for a set of data objects, and followed as they
 * change (after an invocation, a sync or a change made on another screen).
 */
package com.pritelor.actions.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface ActionSource<M : ActionModel> {
    /** The models of those [targets] that have this action; the others are left out. */
    suspend fun load(targets: List<ActionTarget>): List<M>

    /** Whether data objects of [objectType] can have this action at all. */
    fun appliesTo(objectType: String): Boolean = true

    /** Models as they change. */
    val updates: Flow<M> get() = emptyFlow()
}
