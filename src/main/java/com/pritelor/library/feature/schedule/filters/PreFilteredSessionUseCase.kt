/*
 * The session filters of a schedule screen opened for some categories: only sessions in one of those categories (session or venue categories) take part, then the usual filters apply.
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.domain.CategoryFilterable
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.domain.AllSessionCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.AllVenueCategoriesUseCase
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import io.reactivex.rxjava3.core.Observable

open class PreFilteredSessionUseCase(
    filterId: String,
    allTemporalItemsUseCase: AllTemporalItemsUseCase,
    allSessionCategoriesUseCase: AllSessionCategoriesUseCase,
    allVenueCategoriesUseCase: AllVenueCategoriesUseCase,
    scheduleEasyFiltersUseCase: ScheduleEasyFiltersUseCase,
    semantics: ScheduleSemantics,
    config: ScheduleConfig,
    protected val categoryIds: List<String>? = null
) : SessionFiltersUseCase(
    filterId, allTemporalItemsUseCase, allSessionCategoriesUseCase, allVenueCategoriesUseCase,
    scheduleEasyFiltersUseCase, semantics, config
) {
    /**
     * The parent's predicate is kept and the category check is added, so an item must pass both.
     */
    override fun allPredicates(currentValues: List<Any?>): (Filterable) -> Boolean {
        val predicate = super.allPredicates(currentValues)
        return { filterable -> predicate(filterable) && inCategories(filterable) }
    }

    /**
     * The count source is restricted the same way, so the items the filters count over are only
     * those in the given categories.
     */
    override fun getCountSource(): Observable<List<Filterable>> =
        super.getCountSource().map { items -> items.filter(::inCategories) }

    private fun inCategories(filterable: Filterable): Boolean {
        // A null list means no restriction. An empty list lets nothing through, because any over
        // no ids is false.
        val ids = categoryIds ?: return true
        // Items that are not CategoryFilterable are left out. Only the id is compared, not the
        // object type, so "12" matches both session category 12 and venue category 12.
        return filterable is CategoryFilterable && filterable.categoryIds.any { it.id in ids }
    }
}
