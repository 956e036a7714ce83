/*
 * One filter as the filters screen shows it: title, kind, name, its options, its current value and the widget's own state (for example whether a group is expanded).
 */
package com.pritelor.library.feature.filters.view.model

import com.pritelor.library.feature.filters.types.FilterType

data class FilterViewModel(
    val title: String,
    val filterType: FilterType,
    val name: String,
    val sourceData: Any,
    val currentValue: Any?,
    val state: Any? = null
)
