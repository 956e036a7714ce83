/*
 * A session or venue category: its parent category (categories with one parent form a filter
 * group), sort order and, for session categories, the top filter it is listed under.
 */
package com.pritelor.library.feature.schedule.api.data.model

data class Category(
    val id: String,
    val name: String,
    val parentId: String?,
    val sortOrder: Int?,
    val topFilter: CategoryTopFilter?
)
