/*
 * Reads the schedule's page from the "page" query argument and the day from "day" (an ISO date,
 * e.g. "/schedule?day=2024-05-02").
 */
package com.pritelor.library.feature.schedule.view.init

import com.xomodigital.azimov.pojo.Nav
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

open class DefaultScheduleNavParser : DefaultSessionsNavParser(), ScheduleNavParser {

    override fun parseDay(nav: Nav?, zoneId: ZoneId): ZonedDateTime? {
        val day = nav?.getQueryString(DAY)?.takeIf { it.isNotBlank() } ?: return null
        return try {
            LocalDate.parse(day).atStartOfDay(zoneId)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    companion object {
        const val DAY = "day"
    }
}
