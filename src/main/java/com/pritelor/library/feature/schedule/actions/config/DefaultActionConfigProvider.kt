/*
 * Lays out the registered action types: those the config names as primary, in its order, are primary and the rest secondary; with none named, all are primary. The types are read on each use.
 */
package com.pritelor.library.feature.schedule.actions.config

import com.pritelor.actions.api.ActionType
import com.pritelor.library.feature.schedule.config.ScheduleConfig

open class DefaultActionConfigProvider(
    protected val config: ScheduleConfig,
    protected val actionTypes: () -> Set<ActionType>
) : ActionConfigProvider {
    override val actionLayoutConfig: ActionLayoutConfig
        get() {
            val types = actionTypes()
            val named = config.primaryActionNames()
            val primary = if (named.isEmpty()) types.toList() else named.mapNotNull { name -> types.firstOrNull { it.name == name } }
            return ActionLayoutConfig(primary, types.filter { it !in primary })
        }
}
