/*
 * Loads the actions of several data objects at once, one source per type.
 */
package com.pritelor.actions.domain

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType

class ActionLoadUseCase(private val registry: ActionRegistry) {

    /** Each target's loaded actions by type; a target with none is missing from the map. */
    suspend fun load(
        targets: List<ActionTarget>,
        types: Set<ActionType>
    ): Map<ActionTarget, Map<ActionType, ActionModel>> {
        val result = LinkedHashMap<ActionTarget, MutableMap<ActionType, ActionModel>>()
        types.forEach { type ->
            val source = registry[type]?.actionSource ?: return@forEach
            val applicable = targets.filter { source.appliesTo(it.objectType) }
            if (applicable.isEmpty()) return@forEach
            source.load(applicable).forEach { model ->
                result.getOrPut(model.target) { LinkedHashMap() }[model.type] = model
            }
        }
        return result
    }
}
