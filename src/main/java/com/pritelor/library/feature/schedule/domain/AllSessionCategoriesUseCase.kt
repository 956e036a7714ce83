/*
 * The session categories as a filter tree: each category without a parent (or whose parent is not
 * listed) with the categories under it, sorted by sort order then name; each item's group is its
 * top filter's name.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

open class AllSessionCategoriesUseCase(protected val repository: ScheduleRepository) {

    open val allCategories: Observable<List<FilterTreeItem>>
        get() = repository.getSessionCategories().map { categories -> tree(categories) }

    protected fun tree(categories: List<Category>): List<FilterTreeItem> {
        val ids = categories.map { it.id }.toSet()
        val byParent = categories.groupBy { it.parentId?.takeIf { parent -> parent in ids } }
        fun items(parent: String?): List<FilterTreeItem> =
            byParent[parent].orEmpty()
                .sortedWith(compareBy<Category>({ it.sortOrder ?: Int.MAX_VALUE }, { it.name }))
                .map { FilterTreeItem(it.id, it.name, it.topFilter?.name.orEmpty(), items(it.id)) }
        return items(null)
    }
}
