/*
 * The schedule's texts: tab and filter titles and the easy filters' option names.
 */
package com.pritelor.library.feature.schedule.semantics

interface ScheduleSemantics {
    val scheduleEasyFiltersTitle: String
    val scheduleEasyFilterFeatured: String
    val scheduleEasyFilterRecommended: String
    val temporalFilterTitle: String
    val venueCategoryFilterTitle: String
    val sessionCategoryFilterTitle: String
}
