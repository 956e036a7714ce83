/*
 * The filters screen's state: loading, the filter set with its values and counts, an error, whether the values were applied, and the last count test (to recount after values are reset).
 */
package com.pritelor.library.feature.filters.view.state

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.view.model.FilterDataViewModel

data class FilterViewState(
    val loading: Boolean = false,
    val data: FilterDataViewModel? = null,
    val error: Throwable? = null,
    val applied: Boolean = false,
    val countPredicate: ((List<Any?>) -> (Filterable) -> Boolean)? = null
)
