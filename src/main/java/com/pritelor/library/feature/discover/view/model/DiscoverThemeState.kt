/*
 * The themes the Discover screen draws with: Discover's own and the schedule's (session rows).
 */
package com.pritelor.library.feature.discover.view.model

import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme

data class DiscoverThemeState(
    val theme: DiscoverTheme,
    val scheduleTheme: ScheduleTheme,
)
