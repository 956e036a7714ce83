/*
 * The schedule's easy filters: the options offered on a page type. The Schedule page offers
 * Featured and Recommended; other pages offer none.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

open class ScheduleEasyFiltersUseCase(
    val config: ScheduleConfig,
    val semantics: ScheduleSemantics
) {
    open fun getScheduleEasyFiltersListByPageType(pageType: PageType, isApplyVideoFilter: Boolean): List<FilterTreeItem> =
        if (pageType == PageType.Defaults.SCHEDULE) listOf(
            FilterTreeItem(ScheduleEasyFilters.FEATURED, semantics.scheduleEasyFilterFeatured),
            FilterTreeItem(ScheduleEasyFilters.RECOMMENDED, semantics.scheduleEasyFilterRecommended)
        ) else emptyList()
}
