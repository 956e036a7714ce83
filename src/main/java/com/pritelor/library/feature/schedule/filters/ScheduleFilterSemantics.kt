/*
 * The schedule's filter texts from the event's SEMANTICS_ settings, with the app's strings as defaults.
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

/**
 * Each text is read from Settings at every access rather than stored, so the current event's
 * SEMANTICS_ values show on the next read.
 */
open class ScheduleFilterSemantics : FilterSemantics {
    /**
     * Each key pairs with the string resource of the same suffix.
     */
    override val applyButtonAllText: String
        get() = Settings.requireString("SEMANTICS_schedule_filter_apply_all", R.string.schedule_filter_apply_all)
    override val applyButtonNoneText: String
        get() = Settings.requireString("SEMANTICS_schedule_filter_apply_none", R.string.schedule_filter_apply_none)

    /** The format's %d is the number of sessions the filters leave. */
    override fun applyButtonText(count: Int): String =
        String.format(Settings.requireString("SEMANTICS_schedule_filter_apply_count", R.string.schedule_filter_apply_count), count)

    override val resetButton: String
        get() = Settings.requireString("SEMANTICS_schedule_filter_reset", R.string.schedule_filter_reset)
    /**
     * The subtitle of the time range filter.
     */
    override val temporalFilterSubTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_temporal_filter_range", R.string.schedule_temporal_filter_range)
    /**
     * The label for the time zone in the time range filter.
     */
    override val temporalFilterTimezone: String
        get() = Settings.requireString("SEMANTICS_schedule_temporal_filter_timezone", R.string.schedule_temporal_filter_timezone)
}
