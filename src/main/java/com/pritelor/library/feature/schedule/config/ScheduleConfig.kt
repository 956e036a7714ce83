/*
 * The schedule's event settings: how category filters combine, time zone and display choices.
 */
package com.pritelor.library.feature.schedule.config

import java.time.ZoneId

interface ScheduleConfig {
    /** True: a session must match a category of every filter group (AND); false: any one (OR). */
    fun useAndFilterCategoryLogic(): Boolean

    /** The event's time zone name. */
    fun defaultTimeZone(): String

    /** The zone the schedule's times are shown in. */
    fun zoneId(): ZoneId
}
