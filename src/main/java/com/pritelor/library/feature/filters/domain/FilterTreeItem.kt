/*
 * An option of a category filter: a category (or easy-filter option) with the group it is listed
 * under and its sub-options.
 */
package com.pritelor.library.feature.filters.domain

data class FilterTreeItem(
    val id: String,
    val name: String,
    val groupName: String? = null,
    val children: List<FilterTreeItem> = emptyList()
)
