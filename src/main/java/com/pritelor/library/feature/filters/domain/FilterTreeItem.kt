/*
 * An option of a category filter: a category (or easy-filter option) with the group it is listed
 * under (none: the filter's own title) and its sub-options.
 */
package com.pritelor.library.feature.filters.domain

data class FilterTreeItem(
    val id: String,
    val name: String,
    val groupName: String = "",
    val children: List<FilterTreeItem> = emptyList()
)
