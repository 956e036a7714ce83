/*
 * A schedule screen's pre-filter from its link: the filter set's id and the categories it keeps.
 */
package com.pritelor.library.feature.schedule.api.data.model

data class ScheduleFilter(
    val filterId: String? = null,
    val categoryIds: List<String>? = null
)
