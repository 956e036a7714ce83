/*
 * Venue category flat filter whose options come from allVenueCategoriesUseCase.allCategories and
 * whose options are tagged with the venue category object type. Its predicate only constrains
 * CategoryFilterable items.
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.domain.CategoryFilterable
import com.pritelor.library.feature.filters.domain.FlatCategoryFilter
import com.pritelor.library.feature.schedule.domain.AllVenueCategoriesUseCase
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

/**
 * Filter that matches [CategoryFilterable] items against a list of venue category values set as a filter value
 */
internal class VenueCategoryFilter(
    semantics: ScheduleSemantics,
    allVenueCategoriesUseCase: AllVenueCategoriesUseCase
) : FlatCategoryFilter(
    title = semantics.venueCategoryFilterTitle,
    sourceData = allVenueCategoriesUseCase.allCategories,
    categoryType = CanonicalTypes.VENUE_CATEGORY_OBJECT_TYPE
) {
    override val name = "VenueCategoryFilter"

    /**
     * Items that are not CategoryFilterable always pass. For category items, the filter applies
     * only when the value is a non-empty list made up entirely of strings.
     */
    override fun filterPredicate(filterValue: Any?): (Filterable) -> Boolean {
        return { filterable ->
            when (filterable) {
                is CategoryFilterable -> {
                    val categoryFilterValue = filterValue as? List<*>
                    if (categoryFilterValue != null &&
                        categoryFilterValue.isNotEmpty() &&
                        categoryFilterValue.all { it is String }
                    ) {
                        // Matching against the validated list is left to the base class's
                        // filterWithOrLogic.
                        filterWithOrLogic(filterable, categoryFilterValue.filterIsInstance<String>())
                    } else {
                        // An invalid value counts as no selection. For example null, an empty list
                        // or listOf(1) lets every category item through.
                        true
                    }
                }
                else -> true
            }
        }
    }
}
