/*
 * A page's items: the filter set's items that pass its applied values, again whenever either changes.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

open class DefaultScheduleListFilter(
    protected val filtersUseCase: FiltersUseCase
) : ScheduleListFilter {
    override val items: Observable<List<TemporalScheduleItem>>
        get() = Observable.combineLatest(filtersUseCase.getCountSource(), filtersUseCase.allValues()) { items, values ->
            items.filter(filtersUseCase.allPredicates(values)).filterIsInstance<TemporalScheduleItem>()
        }
}
