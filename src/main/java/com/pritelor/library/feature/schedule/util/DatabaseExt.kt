/*
 * Cursor helpers for reading query rows: lazy row iteration, parsing fixed-layout date strings
 * into UTC ZonedDateTime values, 0/1 integers as booleans, and nullable string and int reads. A
 * date that fails to parse is logged and read as null instead of throwing.
 */
package com.pritelor.library.feature.schedule.util

import android.database.Cursor

import com.xomodigital.azimov.util.Log

import java.time.DateTimeException
import java.time.ZoneOffset
import java.time.ZonedDateTime

private const val TAG = "DatabaseExt"

/**
 * Sequence generator for iterating Cursor
 */
fun Cursor.generateSequence(): Sequence<Cursor> = generateSequence { if (moveToNext()) this else null }

/**
 * Convenience Cursor method for getting a [ZonedDateTime] for the specified column
 * @param [columnIndex] column index to read
 */
fun Cursor.getDate(columnIndex: Int): ZonedDateTime? {
    // A null column string skips parsing and returns null.
    return getString(columnIndex)?.let { databaseDateString ->
        try {
            // Expected format: "yyyy-MM-dd HH:mm:ss"
            require(databaseDateString.length == 19) {
                "Required string length of 19, found " + databaseDateString.length
            }
            // Separator positions are checked before any digits are read, so a string of the wrong
            // shape fails here with IllegalArgumentException.
            require(databaseDateString[4] == '-') { "Missing required '-' at index 4" }
            require(databaseDateString[7] == '-') { "Missing required '-' at index 7" }
            require(databaseDateString[10] == ' ') { "Missing required ' ' at index 10" }
            require(databaseDateString[13] == ':') { "Missing required ':' at index 13" }
            require(databaseDateString[16] == ':') { "Missing required ':' at index 16" }
            // Each field is summed from single digit values. Characters 0–3 give the year as
            // thousands + hundreds + tens + units, 5–6 give the month, 8–9 the day, 11–12 the
            // hour, 14–15 the minute and 17–18 the second, with zero nanoseconds at offset UTC.
            ZonedDateTime.of(
                Character.digit(databaseDateString[0], 10) * 1000
                        + Character.digit(databaseDateString[1], 10) * 100 + Character.digit(databaseDateString[2], 10) * 10
                        + Character.digit(databaseDateString[3], 10),
                Character.digit(databaseDateString[5], 10) * 10 + Character.digit(databaseDateString[6], 10),
                Character.digit(databaseDateString[8], 10) * 10 + Character.digit(databaseDateString[9], 10),
                Character.digit(databaseDateString[11], 10) * 10 + Character.digit(databaseDateString[12], 10),
                Character.digit(databaseDateString[14], 10) * 10 + Character.digit(databaseDateString[15], 10),
                Character.digit(databaseDateString[17], 10) * 10 + Character.digit(databaseDateString[18], 10),
                0,
                ZoneOffset.UTC
            )
        } catch (ex: DateTimeException) {
            // ZonedDateTime.of throws DateTimeException for out-of-range fields such as month 13;
            // that is reported as null.
            Log.d(TAG, "Error parsing database DateTime string: $databaseDateString")
            null
        } catch (ex: IllegalArgumentException) {
            // Length and separator failures from require end up here and also give null.
            Log.d(TAG, "Error parsing database DateTime string: $databaseDateString")
            null
        }
    }
}

/**
 * Convenience Cursor method for getting boolean value for the specified column
 * @param [columnIndex] column index to read
 */
fun Cursor.getBoolean(columnIndex: Int) =
    getInt(columnIndex) == 1

/**
 * Convenience Cursor method for getting possibly null string value for the specified column
 * @param [columnIndex] column index to read
 */
fun Cursor.getOptionalString(columnIndex: Int): String? {
    // isNull is checked first so that a SQL NULL is not confused with whatever value getString
    // would return.
    return if (isNull(columnIndex)) {
        null
    } else {
        getString(columnIndex)
    }
}

/**
 * Convenience Cursor method for getting possibly null int value for the specified column
 * @param [columnIndex] column index to read
 */
fun Cursor.getOptionalInt(columnIndex: Int): Int? {
    // Without the isNull check, a NULL column could not be told apart from a stored 0.
    return if (isNull(columnIndex)) {
        null
    } else {
        getInt(columnIndex)
    }
}
