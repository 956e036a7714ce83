/*
 * The changes of the given types' actions, merged into one stream.
 */
package com.pritelor.actions.domain

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.api.ActionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

class ActionReactiveUseCase(private val registry: ActionRegistry) {

    fun updates(types: Set<ActionType>): Flow<ActionModel> =
        types.mapNotNull { registry[it]?.actionSource?.updates }.merge()
}
