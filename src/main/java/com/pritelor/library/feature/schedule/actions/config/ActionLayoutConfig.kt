/*
 * Which action types a schedule row shows as primary (beside the row) and which as secondary.
 */
package com.pritelor.library.feature.schedule.actions.config

import com.pritelor.actions.api.ActionType

data class ActionLayoutConfig(
    val primaryActions: List<ActionType>,
    val secondaryActions: List<ActionType>
)
