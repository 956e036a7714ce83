/*
 * Reads the map server's timestamps (ISO-8601, e.g. "2026-05-01T10:00:00Z") as epoch
 * milliseconds; text that is not such a time gives null.
 */
package com.pritelor.deepmaps.data

import java.time.Instant
import java.time.format.DateTimeParseException

open class MapTimeParser {
    open fun parse(time: String?): Long? = try {
        time?.let { Instant.parse(it).toEpochMilli() }
    } catch (e: DateTimeParseException) {
        null
    }
}
