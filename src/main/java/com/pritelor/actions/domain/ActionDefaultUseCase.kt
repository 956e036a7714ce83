/*
 * The actions a data object shows before they are loaded: a placeholder for each of the given
 * types whose source applies to the object's type.
 */
package com.pritelor.actions.domain

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.PlaceholderActionModel

class ActionDefaultUseCase(private val registry: ActionRegistry) {

    fun defaults(target: ActionTarget, types: Set<ActionType>): Map<ActionType, ActionModel> =
        types.mapNotNull { type -> registry[type]?.takeIf { it.actionSource.appliesTo(target.objectType) } }
            .associate { it.type to PlaceholderActionModel(it.type, target) }
}
