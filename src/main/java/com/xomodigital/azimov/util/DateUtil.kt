/*
 * Date helpers: ISO 8601 texts to dates and back (UTC), and a builder that formats a date.
 */
package com.xomodigital.azimov.util

import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    private const val ISO_8601_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private fun utcFormat() = SimpleDateFormat(ISO_8601_UTC, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * The date an ISO 8601 text names ("2024-05-01T10:00:00Z", with an offset, or a date and time
     * with no zone, read as UTC); null for null or unreadable text.
     */
    @JvmStatic
    fun datetimeFromIso8601(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        return try {
            Date.from(OffsetDateTime.parse(text.trim()).toInstant())
        } catch (e: DateTimeParseException) {
            try {
                Date.from(java.time.LocalDateTime.parse(text.trim()).toInstant(java.time.ZoneOffset.UTC))
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }

    /** The date as ISO 8601 UTC text to the second, e.g. "2024-05-01T10:00:00Z"; null for null. */
    @JvmStatic
    fun iso8601FromDateTime(date: Date?): String? = date?.let { utcFormat().format(it) }

    /** Formats one date: DateBuilder.withDate(date).utcIsoString. */
    class DateBuilder private constructor(private val date: Date) {

        /** The date as ISO 8601 UTC text. */
        val utcIsoString: String get() = utcFormat().format(date)

        companion object {
            @JvmStatic
            fun withDate(date: Date): DateBuilder = DateBuilder(date)
        }
    }
}
