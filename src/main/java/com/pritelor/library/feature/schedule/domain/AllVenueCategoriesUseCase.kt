/*
 * The venue categories as a flat filter list, sorted by sort order then name.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

open class AllVenueCategoriesUseCase(protected val repository: ScheduleRepository) {

    open val allCategories: Observable<List<FilterTreeItem>>
        get() = repository.getVenueCategories().map { categories ->
            categories.sortedWith(compareBy({ it.sortOrder ?: Int.MAX_VALUE }, { it.name }))
                .map { FilterTreeItem(it.id, it.name) }
        }
}
