/*
 * Session category links: each category with every session linked to it or to a category below
 * it (through event_category_closure), and that depth.
 */
package com.pritelor.library.feature.schedule.data.local

object EventEventCategoryLinksTable {
    object AllCategoryLinks {
        val PROJECTION = arrayOf(
            "event_category.serial",
            "event_event_category_links.event",
            "event_category_closure.depth",
        )
    }
}
