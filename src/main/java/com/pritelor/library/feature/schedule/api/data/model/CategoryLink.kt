/*
 * Links a category to an item (a session, or a session held at a categorized venue), with the
 * category's depth above the item's own category in the category tree (0: its own category).
 */
package com.pritelor.library.feature.schedule.api.data.model

data class CategoryLink(
    val categoryId: String,
    val itemId: String,
    val depth: Int
)
