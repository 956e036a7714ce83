/*
 * Venue category links: each venue category (through venue_category_closure) with every session
 * held at a venue in it, and that depth.
 */
package com.pritelor.library.feature.schedule.data.local

object VenueCategoryClosureTable {
    object AllCategoryLinks {
        val PROJECTION = arrayOf(
            "venue_category_closure.parent_ref",
            "event.serial",
            "venue_category_closure.depth",
        )
    }
}
