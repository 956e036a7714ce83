/*
 * Venue category columns, laid out like session categories (no top filter).
 */
package com.pritelor.library.feature.schedule.data.local

object VenueCategoryTable {
    object AllCategories {
        val PROJECTION = arrayOf(
            "venue_category.serial",
            "venue_category.name",
            "venue_category.sort_order",
            "venue_category.parent_ref",
        )
    }
}
