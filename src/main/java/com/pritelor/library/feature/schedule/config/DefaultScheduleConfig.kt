/*
 * ScheduleConfig read from the event's settings (CONFIG_ keys) with the defaults below.
 */
package com.pritelor.library.feature.schedule.config

import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.services.Sync
import java.time.ZoneId

open class DefaultScheduleConfig : ScheduleConfig {
    override fun useAndFilterCategoryLogic(): Boolean =
        Settings.getBoolean("CONFIG_schedule_filter_use_and_category_logic", false)

    override fun defaultTimeZone(): String = Settings.requireString("CONFIG_default_timezone", "UTC")

    /**
     * The device's zone when the hybrid setting is on and the attendee takes part from home,
     * otherwise the event's zone.
     */
    override fun zoneId(): ZoneId =
        if (Settings.getBoolean("CONFIG_enable_hybrid_time_zone_setting", false) &&
            Sync.get("pref_hybrid_at_home", false) as Boolean
        ) ZoneId.systemDefault() else ZoneId.of(defaultTimeZone())

    override fun showMyAgenda(): Boolean = Settings.getBoolean("CONFIG_schedule_show_my_agenda", true)

    /** A comma-separated list of action type names. */
    override fun primaryActionNames(): List<String> =
        Settings.getString("CONFIG_schedule_primary_actions").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    override fun scheduleMyAgendaShowAllOrder(): String =
        Settings.getString("CONFIG_schedule_my_agenda_show_all_order").orEmpty()

    override fun minSubcategoryCount(): Int = Settings.getInt("CONFIG_schedule_filter_min_subcategory_count", 3)

    override fun shouldShowTemporalFilter(): Boolean = Settings.getBoolean("CONFIG_schedule_show_temporal_filter", true)

    override fun shouldDisplayTimezone(): Boolean = Settings.getBoolean("CONFIG_schedule_filter_display_timezone", false)
}
