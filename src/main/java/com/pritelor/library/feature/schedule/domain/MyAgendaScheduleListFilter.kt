/*
 * My Agenda's items: the filtered items on which an action is active (favorited, registered...), as the registered action predicates say.
 * Without a filter set it only tells whether an item is in the agenda (Discover's up next); an item
 * that is no session (the attendee's meeting...) is the attendee's own, so it is in the agenda.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import io.reactivex.rxjava3.core.Observable

open class MyAgendaScheduleListFilter(
    protected val actionActivePredicates: Set<ActionActivePredicate>,
    filtersUseCase: FiltersUseCase? = null
) : ScheduleListFilter {
    private val pageFilter = filtersUseCase?.let(::DefaultScheduleListFilter)

    /** The filter set's items in the agenda; none without a filter set. */
    override val items: Observable<List<TemporalScheduleItem>>
        get() = pageFilter?.items?.map { items -> items.filter(::isInAgenda) } ?: Observable.just(emptyList())

    open fun isInAgenda(item: TemporalScheduleItem): Boolean {
        val actions = (item as? ScheduleSessionItem ?: return true).actions?.values ?: return false
        return actions.any { action -> actionActivePredicates.any { it.isActive(action) } }
    }
}
