/*
 * Category filter whose filter type is fixed to the nested kind; matching and grouping come
 * unchanged from CategoryFilter, with the default schedule config.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.filters.types.FilterType

import io.reactivex.rxjava3.core.Observable

internal abstract class NestedCategoryFilter(
    title: String,
    sourceData: Observable<List<FilterTreeItem>>,
    categoryType: ObjectType
) : CategoryFilter(title, sourceData, categoryType) {
    override val filterType: FilterType.NestedCategoryFilterType = FilterType.NestedCategoryFilterType
}
