/*
 * Formats event times for people: the day and the start and end times, in the device's locale
 * and 12/24-hour preference. The times are already in the event's time zone (timeZone names it).
 */
package com.pritelor.core.time.formatter

import android.content.Context
import android.text.format.DateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

open class DefaultEBDateTimeFormatter(private val context: Context, val timeZone: String) {

    private val day get() = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.getDefault())
    private val time get() = DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", Locale.getDefault())

    /** "Thu, Dec 17 09:00 - 10:00"; the end is left out when unknown. */
    open fun formatTimeRange(start: LocalDateTime, end: LocalDateTime?): String =
        "${start.format(day)} ${start.format(time)}" + (end?.let { " - ${it.format(time)}" } ?: "")
}
