/*
 * One day of the event in the day selector; isToday marks the current day.
 */
package com.pritelor.library.feature.schedule.view.model

import java.time.ZonedDateTime

data class EventDayViewModel(val day: ZonedDateTime, val isToday: Boolean)
