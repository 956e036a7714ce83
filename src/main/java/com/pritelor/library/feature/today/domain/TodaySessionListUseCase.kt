/*
 * The Today screen's session list: today's items that have not ended yet, with their extra data
 * and actions, under today's day heading (no rows when none are left). A signed-in attendee's
 * agenda items are left out: the carousel shows them.
 */
package com.pritelor.library.feature.today.domain

import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TodaySessionListUseCase(
    private val semantics: TodaySemantics,
    private val authUseCase: AuthUseCase,
    private val allTemporalItemsUseCase: AllTemporalItemsUseCase,
    private val allExtraDataUseCase: ExtraDataUseCase,
    private val actionActivePredicates: () -> Set<ActionActivePredicate>,
    private val currentTimeFlow: CurrentTimeFlow
) {
    /** The list's title, its rows, and the text shown when no item is left today (no rows). */
    data class SessionList(val title: String, val rows: List<ScheduleListItem>, val emptyText: String)

    fun sessionList(actionsUseCase: ActionsUseCase<TemporalScheduleItem>): Flow<SessionList> =
        remainingToday(allTemporalItemsUseCase, allExtraDataUseCase, actionsUseCase, currentTimeFlow)
            .map { (_, items) ->
                val shown = if (authUseCase.isLoggedIn()) {
                    val predicates = actionActivePredicates()
                    items.filterNot { isInAgenda(it, predicates) }
                } else {
                    items
                }
                val rows = shown.firstOrNull()?.let { first ->
                    listOf(ScheduleListItem.Day(first.day)) + shown.map { ScheduleListItem.Item(it) }
                }
                SessionList(semantics.sessionListTitle, rows.orEmpty(), semantics.sessionListEmpty)
            }
}
