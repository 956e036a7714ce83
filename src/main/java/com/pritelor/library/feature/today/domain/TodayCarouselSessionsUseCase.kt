/*
 * The items the Today carousel shows: today's items (in the schedule's zone) that have not ended
 * yet, with their extra data and actions, that are highlighted (featured or recommended) or on the
 * attendee's agenda (an action active by the registered predicates, or a non-session item such as
 * the attendee's meeting), soonest first. Follows the items, their data and the clock.
 */
package com.pritelor.library.feature.today.domain

import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import java.time.ZonedDateTime

class TodayCarouselSessionsUseCase(
    private val allTemporalItemsUseCase: AllTemporalItemsUseCase,
    private val allExtraDataUseCase: ExtraDataUseCase,
    private val actionActivePredicates: () -> Set<ActionActivePredicate>,
    private val currentTimeFlow: CurrentTimeFlow
) {
    fun sessions(actionsUseCase: ActionsUseCase<TemporalScheduleItem>): Flow<List<TemporalScheduleItem>> =
        remainingToday(allTemporalItemsUseCase, allExtraDataUseCase, actionsUseCase, currentTimeFlow)
            .map { (_, items) ->
                val predicates = actionActivePredicates()
                items.filter { isHighlighted(it) || isInAgenda(it, predicates) }.take(MAX_CARDS)
            }

    private fun isHighlighted(item: TemporalScheduleItem): Boolean {
        val extra = (item as? ScheduleSessionItem)?.extraData ?: return false
        return extra[FEATURED] != null || extra[RECOMMENDATION] != null
    }

    private companion object {
        const val MAX_CARDS = 10
        const val FEATURED = "featured"
        const val RECOMMENDATION = "recommendation"
    }
}

/**
 * Whether [item] is on the attendee's agenda: a session with an action that one of [predicates]
 * finds active; any other item (a meeting...) is the attendee's own.
 */
internal fun isInAgenda(item: TemporalScheduleItem, predicates: Set<ActionActivePredicate>): Boolean {
    if (item !is ScheduleSessionItem) return true
    return item.actions.orEmpty().values.any { action -> predicates.any { it.isActive(action) } }
}

/**
 * The current time and today's items that have not ended by then, decorated with their extra data
 * and actions, by start time; again when the items, their data or the time change.
 */
internal fun remainingToday(
    allTemporalItemsUseCase: AllTemporalItemsUseCase,
    extraDataUseCase: ExtraDataUseCase,
    actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
    currentTimeFlow: CurrentTimeFlow
): Flow<Pair<ZonedDateTime, List<TemporalScheduleItem>>> =
    DecoratedTemporalItemsUseCase(allTemporalItemsUseCase, extraDataUseCase) { actionsUseCase }.allItems.asFlow()
        .combine(currentTimeFlow) { items, now ->
            now to items.filter { isToday(it, now) && it.end.isAfter(now) }.sortedBy { it.start }
        }

private fun isToday(item: TemporalScheduleItem, now: ZonedDateTime): Boolean =
    item.start.toLocalDate() == now.withZoneSameInstant(item.start.zone).toLocalDate()
