/*
 * Sessions matching a SessionsFilter (times, categories, ids, count) as schedule items, with the other sources' items (meetings...) in the same time range.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.SessionsFilter
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import io.reactivex.rxjava3.core.Observable

open class DefaultFilteredSessionsUseCase(
    protected val repository: ScheduleRepository,
    protected val transformer: ScheduleSessionTransformer,
    protected val temporalItemsUseCases: List<TemporalItemsUseCase>
) {
    /**
     * The result waits until the session query and every source have emitted, then updates on any
     * later change.
     */
    open fun getSessions(filter: SessionsFilter): Observable<List<TemporalScheduleItem>> {
        // The repository applies the whole filter. The explicit type argument widens each
        // ScheduleSessionItem to TemporalScheduleItem so it can be combined with the other
        // sources.
        val sessions = repository.getFilteredSessions(filter).map { rows -> rows.map<_, TemporalScheduleItem> { transformer.transform(it) } }
        // Items of ScheduleSessionItem type from the sources are dropped, so sessions come only
        // from the filtered query. Only the filter's time bounds apply to the remaining items; its
        // categories, ids and count do not.
        val others = temporalItemsUseCases.map { useCase ->
            useCase.getTemporalItems().map { items ->
                items.filter { it !is ScheduleSessionItem && inRange(it, filter) }
            }
        }
        // Sorting is by start alone and is stable, so items with the same start keep the order of
        // the combined lists, sessions first.
        return Observable.combineLatest(listOf(sessions) + others) { lists ->
            lists.flatMap { it as List<*> }.filterIsInstance<TemporalScheduleItem>().sortedBy { it.start }
        }
    }

    /**
     * A null bound is open. Otherwise an item must lie wholly inside: with timeStart 10:00, an
     * item at 09:30–10:30 is left out, while one ending exactly at timeStop is kept.
     */
    private fun inRange(item: TemporalScheduleItem, filter: SessionsFilter): Boolean =
        (filter.timeStart?.let { !item.start.isBefore(it) } ?: true) && (filter.timeStop?.let { !item.end.isAfter(it) } ?: true)
}
