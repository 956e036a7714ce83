/*
 * Filters items by category ids chosen from a category tree, either passing items that match any
 * selected id (OR) or items that match one id in every selected group (AND), as the schedule
 * config decides. The tree is read once, lazily, from sourceData. For AND logic each distinct
 * selection is turned into a map from parent category to selected child ids and cached.
 * filterPredicate checks the selected value and delegates to filterWithAndLogic or
 * filterWithOrLogic. Subclasses fix the filter type and the ObjectType whose ids are compared.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.config.ScheduleConfig

import io.reactivex.rxjava3.core.Observable

internal abstract class CategoryFilter(
    override val title: String,
    override val sourceData: Observable<List<FilterTreeItem>>,
    protected open val categoryType: ObjectType,
    protected open val config: ScheduleConfig = DefaultScheduleConfig()
) : Filter<List<FilterTreeItem>, List<ObjectIdentifier>> {

    /**
     * blockingFirst blocks the calling thread until sourceData emits, and this happens only on the
     * first AND-logic match; later calls reuse the same list, so later emissions are never seen.
     */
    private val treeItems: List<FilterTreeItem> by lazy { sourceData.blockingFirst() }
    /**
     * Cache of AND groupings keyed by the selected id list in its order, so ["a","b"] and
     * ["b","a"] are separate entries; entries are never removed.
     */
    private val valuesToCategoriesMap: LinkedHashMap<List<String>, Map<FilterTreeItem, List<String>>> =
        linkedMapOf()

    /**
     * A fresh empty list on every read means nothing is selected by default, and the predicate
     * then lets every item through.
     */
    override val defaultValue: List<ObjectIdentifier>
        get() = ArrayList()

    /**
     * Filters items based on the category filters
     */
    override fun filterPredicate(filterValue: Any?): (Filterable) -> Boolean {
        return { sibling ->
            when {
                // Filter only CategoryFilterable items, other items are ignored.
                sibling !is CategoryFilterable -> true
                // A value that is not a list, holds any non-String element, or is empty applies no
                // filtering, so every item passes.
                filterValue !is List<*> -> true
                filterValue.any { it !is String } -> true
                filterValue.isEmpty() -> true
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val stringValues = filterValue as List<String>
                    // The config is read on each call, not when the predicate is built.
                    if (config.useAndFilterCategoryLogic()) {
                        filterWithAndLogic(sibling, stringValues)
                    } else {
                        filterWithOrLogic(sibling, stringValues)
                    }
                }
            }
        }
    }

    /**
     * Filters items based on the category filters using the AND logic
     */
    open fun filterWithAndLogic(
        sibling: CategoryFilterable,
        filterValue: List<String>
    ): Boolean {
        // Example: selecting a1 and a2 under A and b1 under B gives {A:[a1,a2], B:[b1]}, built
        // once and then reused for the same selection.
        val categoriesMap = valuesToCategoriesMap.getOrPut(filterValue) {
            findParentAndRootCategories(
                treeItems,
                filterValue
            )
        }
        // Only identifiers of this filter's categoryType are compared, so ids of other object
        // types never count as matches.
        val categoriesIds = sibling.categoryIds.filter { it.objectType == categoryType }
            .map { it.id }
            .toSet()
        // Every group must be hit: with {A:[a1,a2], B:[b1]}, an item with a2 and b1 passes, while
        // one with only a1 fails. An empty map makes all() true, so every item passes.
        return categoriesMap.all { entry ->
            entry.value.any {
                categoriesIds.contains(it)
            }
        }
    }

    /**
     * Filters items based on the category filters using the OR logic
     */
    open fun filterWithOrLogic(
        sibling: CategoryFilterable,
        filterValue: List<String>
    ): Boolean {
        val categoriesIds = sibling.categoryIds.filter { it.objectType == categoryType }
            .map { it.id }
            .toSet()
        // Passes when at least one of the item's ids is selected; for example, item {x, y} with
        // selection [y, z] passes.
        return categoriesIds.intersect(filterValue.toSet()).isNotEmpty()
    }

    /**
     * Finds the immediate parent category by using a DFS search.
     * There could be multiple immediate parent categories for a given categoryId but the first one found is returned.
     *
     * @param tree The tree contains all categories and corresponding nested categories
     * @param categoryId The category id to search in the given tree
     */
    private fun findImmediateParentCategory(
        tree: List<FilterTreeItem>,
        categoryId: String
    ): FilterTreeItem? {
        // use mutable list as a stack to implement DFS search to minimize search time.
        val stack = mutableListOf<FilterTreeItem>()
        stack.addAll(tree)
        while (stack.isNotEmpty()) {
            // Popping from the end makes the list a stack, so the last root and its last children
            // are searched first. The first item whose direct children include categoryId wins,
            // and null means no item has it as a child, as for a root.
            val currentItem = stack.removeAt(stack.size - 1)
            if (currentItem.children.any { it.id == categoryId }) return currentItem
            stack.addAll(currentItem.children)
        }
        return null
    }

    /**
     * Finds parent and root categories from the given list of category ids
     */
    private fun findParentAndRootCategories(
        tree: List<FilterTreeItem>,
        categoryIds: List<String>
    ): Map<FilterTreeItem, List<String>> {
        val linkedHashMap = LinkedHashMap<FilterTreeItem, MutableList<String>>()
        val parentCategories = mutableListOf<FilterTreeItem>()
        // Selected ids that are roots become their own groups, and the remaining ids are grouped
        // under their parent.
        val nonparentCategoryIds = categoryIds.toMutableList()
        // Find top level categories and their ids
        tree.forEach {
            if (categoryIds.contains(it.id)) {
                parentCategories.add(it)
                nonparentCategoryIds.remove(it.id)
            }
        }

        // loop over the remaining ids and find parent category for each category and group them
        nonparentCategoryIds.forEach {
            val parentCategory = findImmediateParentCategory(tree, it)
            // Ids whose parent isn't found are dropped, so they add no requirement to the AND
            // check.
            if (parentCategory != null) {
                linkedHashMap.getOrPut(parentCategory) { mutableListOf() }.add(it)
            }
        }

        // add all high level parent categories
        parentCategories.forEach {
            // This runs after the child groups are built, so a selected root that also has
            // selected children ends up with only its own id, and matching the root id satisfies
            // that group.
            linkedHashMap[it] = categoryIds.filter { id -> id == it.id }
                .toMutableList()
        }
        return linkedHashMap
    }
}
