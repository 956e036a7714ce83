/*
 * The schedule screen: a sessions screen over all of the schedule's pages, with the day selector
 * and easy filters. Other screens (Discover, Today, details, meetings) fetch it from the product
 * to share its theme, transformer and view holder registry.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.library.feature.schedule.view.init.ScheduleNavParser

interface ScheduleScreenComponent : SessionsScreenComponent {
    val appComponent: ScheduleAppComponent
    override val navParser: ScheduleNavParser
}
