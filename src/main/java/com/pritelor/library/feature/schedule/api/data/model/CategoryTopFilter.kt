/*
 * A top-level filter heading that session categories are grouped under.
 */
package com.pritelor.library.feature.schedule.api.data.model

data class CategoryTopFilter(
    val id: String,
    val name: String,
    val sortOrder: Int
)
