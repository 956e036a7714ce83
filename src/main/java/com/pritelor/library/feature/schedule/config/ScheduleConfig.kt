/*
 * The schedule's event settings: how category filters combine, time zone, the pages and the row actions' layout.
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

    /** Whether the schedule screen has a My Agenda page. */
    fun showMyAgenda(): Boolean

    /** The action types shown as primary on a row, by name, in order (none: all are primary). */
    fun primaryActionNames(): List<String>

    /**
     * The My Agenda public/private selector's options as a JSON list of {"id", "name"} objects,
     * in the order shown; empty: no selector.
     */
    fun scheduleMyAgendaShowAllOrder(): String

    /** The fewest options a category group needs on the filters screen to get a select-all box. */
    fun minSubcategoryCount(): Int

    /** Whether the filters screen shows the time-of-day filter. */
    fun shouldShowTemporalFilter(): Boolean

    /** Whether the time filter's range is followed by the time zone's abbreviation. */
    fun shouldDisplayTimezone(): Boolean
}
