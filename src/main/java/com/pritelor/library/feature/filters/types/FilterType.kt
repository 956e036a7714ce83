/*
 * The kinds of filter, which pick the widget that shows a filter: chips for flat category lists,
 * a nested check list for category trees, the easy filters' bottom sheet, a time slider.
 */
package com.pritelor.library.feature.filters.types

sealed class FilterType {
    object FlatCategoryFilterType : FilterType()
    object NestedCategoryFilterType : FilterType()
    object ScheduleEasyFilterType : FilterType()
    object TemporalFilterType : FilterType()
}
