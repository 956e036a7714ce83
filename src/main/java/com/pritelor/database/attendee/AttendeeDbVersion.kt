/*
 * The version of an attendee-list download: the time the list was published. It is sent and read
 * as ISO 8601 UTC text.
 */
package com.pritelor.database.attendee

import com.pritelor.database.data.Database
import com.xomodigital.azimov.util.DateUtil
import java.util.Date

data class AttendeeDbVersion(val value: Date) : Database.Version {

    override fun toString(): String = DateUtil.iso8601FromDateTime(value)!!

    companion object {
        /** The version the text names, null for null or unreadable text. */
        @JvmStatic
        fun fromString(text: String?): AttendeeDbVersion? = DateUtil.datetimeFromIso8601(text)?.let { AttendeeDbVersion(it) }
    }
}
