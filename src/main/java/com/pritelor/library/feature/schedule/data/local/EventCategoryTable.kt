/*
 * Session category columns with their top filter (joined as "top_filter"), in the order the
 * category row mapper reads them.
 */
package com.pritelor.library.feature.schedule.data.local

object EventCategoryTable {
    object AllCategories {
        val PROJECTION = arrayOf(
            "event_category.serial",
            "event_category.name",
            "event_category.sort_order",
            "event_category.parent_ref",
            "event_category.top_filter_ref",
            "top_filter.serial",
            "top_filter.name",
            "top_filter.sort_order",
        )
    }
}
