/*
 * The schedule's event settings: how category filters combine, time zone and display choices.
 */
package com.pritelor.library.feature.schedule.config

interface ScheduleConfig {
    /** True: a session must match a category of every filter group (AND); false: any one (OR). */
    fun useAndFilterCategoryLogic(): Boolean
}
