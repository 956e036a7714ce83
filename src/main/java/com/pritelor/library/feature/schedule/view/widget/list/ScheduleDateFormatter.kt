/*
 * Formats the schedule's days and times in the event's time zone, for the eye and for screen
 * readers: each format gives a pair (text to show, content description). Times follow the
 * device's 12/24-hour setting; a session that ends on a later day shows that day before its end
 * time.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.content.Context
import android.text.format.DateFormat
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.util.DateUtil
import java.time.DateTimeException
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

open class ScheduleDateFormatter(
    protected val context: Context,
    timeZone: String
) {
    /** The event's zone; a name that is not a zone falls back to the device's zone. */
    val zoneId: ZoneId = try {
        ZoneId.of(timeZone)
    } catch (e: DateTimeException) {
        ZoneId.systemDefault()
    }

    protected val locale: Locale
        get() = context.resources.configuration.locales[0] ?: Locale.getDefault()

    /** A day heading: e.g. ("Wednesday, December 16", "Wednesday, December 16, 2026"); null gives empty texts. */
    open fun formatSectionDay(day: ZonedDateTime?): Pair<String, String> {
        day ?: return "" to ""
        val local = day.withZoneSameInstant(zoneId)
        return format(local, "EEEEMMMMd") to format(local, "EEEEMMMMdyyyy")
    }

    /**
     * A session's times: e.g. ("9:00 AM - 10:30 AM", "9:00 AM to 10:30 AM"); the start alone when
     * there is no end, empty texts when there is no start.
     */
    open fun formatSessionTime(start: ZonedDateTime?, stop: ZonedDateTime?): Pair<String, String> {
        start ?: return "" to ""
        val localStart = start.withZoneSameInstant(zoneId)
        val startText = formatTime(localStart)
        stop ?: return startText to startText
        val localStop = stop.withZoneSameInstant(zoneId)
        val stopText = if (localStop.toLocalDate() != localStart.toLocalDate()) {
            "${format(localStop, "MMMd")}, ${formatTime(localStop)}"
        } else {
            formatTime(localStop)
        }
        return context.getString(R.string.schedule_session_time_range, startText, stopText) to
            context.getString(R.string.schedule_session_time_range_description, startText, stopText)
    }

    /** [formatSessionTime] of times kept as UTC text, e.g. "2026-12-18 10:00:00" (ISO 8601 too). */
    fun formatStoredTime(start: String?, stop: String?): Pair<String, String> =
        formatSessionTime(storedTime(start), storedTime(stop))

    protected open fun formatTime(time: ZonedDateTime): String =
        format(time, if (DateFormat.is24HourFormat(context)) "Hmm" else "hmma")

    /** [time] in the locale's best pattern for [skeleton]. */
    protected fun format(time: ZonedDateTime, skeleton: String): String =
        time.format(DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, skeleton), locale))

    companion object {
        /** A time kept as UTC text, e.g. "2026-12-18 10:00:00" (ISO 8601 too); null when it doesn't parse. */
        fun storedTime(text: String?): ZonedDateTime? =
            DateUtil.datetimeFromIso8601(text?.replace(' ', 'T'))?.toInstant()?.atZone(ZoneOffset.UTC)
    }
}
