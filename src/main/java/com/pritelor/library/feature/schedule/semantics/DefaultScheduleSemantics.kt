/*
 * ScheduleSemantics from the event's SEMANTICS_ settings, with the app's strings as defaults.
 */
package com.pritelor.library.feature.schedule.semantics

import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

open class DefaultScheduleSemantics : ScheduleSemantics {
    override val scheduleEasyFiltersTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filters_title", R.string.schedule_easy_filters_title)
    override val scheduleEasyFilterFeatured: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filter_featured", R.string.schedule_easy_filter_featured)
    override val scheduleEasyFilterRecommended: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filter_recommended", R.string.schedule_easy_filter_recommended)
    override val temporalFilterTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_temporal_filter_title", R.string.schedule_temporal_filter_title)
    override val venueCategoryFilterTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_venue_category_filter_title", R.string.schedule_venue_category_filter_title)
    override val sessionCategoryFilterTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_session_category_filter_title", R.string.schedule_session_category_filter_title)
}
