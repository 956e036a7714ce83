/*
 * ScheduleConfig read from the event's settings (CONFIG_ keys) with the defaults below.
 */
package com.pritelor.library.feature.schedule.config

import com.xomodigital.azimov.Settings

open class DefaultScheduleConfig : ScheduleConfig {
    override fun useAndFilterCategoryLogic(): Boolean =
        Settings.getBoolean("CONFIG_schedule_filter_use_and_category_logic", false)
}
