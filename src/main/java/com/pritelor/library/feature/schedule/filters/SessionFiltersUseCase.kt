/*
 * Builds the schedule's session filter set on top of AbstractFiltersUseCase: a temporal filter,
 * the easy filters, a venue category filter and a session category filter. One replayed stream of
 * temporal items feeds both the temporal filter and the count source, so both see the same latest
 * list. The base class's combined predicate is narrowed so that only ScheduleSessionItem values
 * can pass.
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.library.feature.weakLazy
import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.domain.AbstractFiltersUseCase
import com.pritelor.library.feature.filters.domain.Filter
import com.pritelor.library.feature.filters.domain.ScheduleEasyFilters
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.domain.AllSessionCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.AllVenueCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

import io.reactivex.rxjava3.core.Observable

open class SessionFiltersUseCase(
    filterId: String,
    protected val allTemporalItemsUseCase: AllTemporalItemsUseCase,
    protected val allSessionCategoriesUseCase: AllSessionCategoriesUseCase,
    protected val allVenueCategoriesUseCase: AllVenueCategoriesUseCase,
    protected val scheduleEasyFiltersUseCase: ScheduleEasyFiltersUseCase,
    protected val semantics: ScheduleSemantics,
    config: ScheduleConfig,
    val pageType: PageType = PageType.Defaults.SCHEDULE
) : AbstractFiltersUseCase(
    filterId,
    config = config
) {
    // Shared, replayed stream of all temporal items
    private val allItems: Observable<List<TemporalScheduleItem>> by weakLazy {
        // Only TemporalScheduleItem elements are kept. replay(1).refCount() lets all subscribers
        // share one upstream subscription, and a late subscriber gets the most recent list at
        // once.
        allTemporalItemsUseCase.allItems
            .map { items -> items.filterIsInstance<TemporalScheduleItem>() }
            .replay(1).refCount()
    }

    override fun allPredicates(currentValues: List<Any?>): (Filterable) -> Boolean {
        val filterPredicate = super.allPredicates(currentValues)
        // The base predicate runs first. An item that passes every filter but is not a
        // ScheduleSessionItem is still rejected.
        return { filterable -> filterPredicate(filterable) && filterable is ScheduleSessionItem }
    }

    override fun getFilterList(): List<Filter<*, *>> {
        // The temporal filter gets the same shared stream that getCountSource exposes, and it
        // evaluates times in the configured zone.
        return listOf(
            SessionTemporalFilter(semantics, allItems, config.zoneId()),
            ScheduleEasyFilters(semantics, config, scheduleEasyFiltersUseCase, pageType),
            VenueCategoryFilter(semantics, allVenueCategoriesUseCase),
            SessionCategoryFilter(semantics, allSessionCategoriesUseCase)
        )
    }

    override fun getCountSource(): Observable<List<Filterable>> {
        // cast(List::class.java) only checks that each emission is a List. Element types are not
        // checked at runtime, so the unchecked cast is what lets the lists be treated as
        // Filterable.
        return allItems.cast(List::class.java) as Observable<List<Filterable>>
    }
}
