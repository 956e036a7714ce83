/*
 * A filter set on the filters screen: its filters, the number of items (maxCount), how many pass the current values (currentCount) and the items themselves.
 */
package com.pritelor.library.feature.filters.view.model

import com.pritelor.library.feature.filters.api.domain.Filterable

data class FilterDataViewModel(
    private val filters: List<FilterViewModel>,
    val maxCount: Int,
    val currentCount: Int,
    val items: List<Filterable>
) {
    fun getFilters(): List<FilterViewModel> = filters
}
