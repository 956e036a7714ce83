/*
 * Combines a use case's source data and current values into a list of filter view models, and
 * builds a fresh list each time either stream emits.
 */
package com.pritelor.library.feature.filters.view

import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.filters.view.model.FilterViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

open class FilterViewModelTransformer {

    open fun transformFilters(useCase: FiltersUseCase): Observable<List<FilterViewModel>> {
        // combineLatest waits until both streams have emitted once. The two lists are paired by
        // position with zip, which stops at the shorter list, and each filter reads the pair at
        // its own index. A position in the result can differ from the filter's index once earlier
        // entries are dropped.
        return Observables.combineLatest(useCase.allSourceData(), useCase.allValues())
        { source, values ->
            val zipped = source.zip(values)
            // One view model per filter, skipped when its data or value is missing
            useCase.filters
                .mapIndexed { i, filter ->
                    val (data, value) = zipped[i]
                    if (data == null || value == null) null
                    else FilterViewModel(
                        filter.title,
                        filter.filterType,
                        filter.name,
                        data,
                        value
                    )
                }
                .filterNotNull()
        }
    }
}
