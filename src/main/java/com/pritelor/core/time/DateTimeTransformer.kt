/*
 * Reads a date-time text of the event data into a date-time; null when it doesn't parse.
 */
package com.pritelor.core.time

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

fun interface DateTimeTransformer {
    fun transform(value: String?): LocalDateTime?
}

/** The transformers of the event data's date-time texts. */
open class DateTimeTransformerFactory {
    /** The event database's times: ISO local date-times in the event's time zone. */
    open val eventDateTimeTransformer = DateTimeTransformer { value ->
        value?.let {
            try {
                LocalDateTime.parse(it.trim().replace(' ', 'T'), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }
}
